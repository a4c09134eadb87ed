// Stand-in for Bmob SDK's BmobException (cn.bmob.v3.exception.BmobException): the failure handed to listeners.
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    /**
     * No error code here, unlike the SDK's getErrorCode().
     */
    public BmobException(String message) {
        super(message);
    }
}
