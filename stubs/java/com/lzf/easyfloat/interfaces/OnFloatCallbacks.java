// Stand-in for EasyFloat's OnFloatCallbacks: the type of the callbacks a floating window is given (no member is called).
package com.lzf.easyfloat.interfaces;

public interface OnFloatCallbacks {
}
