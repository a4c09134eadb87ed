// Stand-in for Bmob SDK's LogInListener (cn.bmob.v3.listener.LogInListener): the callback, delivered on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class LogInListener<T> {
    public abstract void done(T user, BmobException e);
}
