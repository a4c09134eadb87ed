// Stand-in for Bmob SDK's UploadFileListener (cn.bmob.v3.listener.UploadFileListener): the callback, delivered on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UploadFileListener {
    public abstract void done(BmobException e);
}
