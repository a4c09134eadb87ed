// Stand-in for Bmob SDK's UpdateListener (cn.bmob.v3.listener.UpdateListener): the callback, delivered on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
