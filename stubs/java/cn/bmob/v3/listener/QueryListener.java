// Stand-in for Bmob SDK's QueryListener (cn.bmob.v3.listener.QueryListener): the callback, delivered on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {
    public abstract void done(T result, BmobException e);
}
