// Stand-in for Album's Action: the result callback.
package com.yanzhenjie.album;

public interface Action<T> {
    void onAction(T result);
}
