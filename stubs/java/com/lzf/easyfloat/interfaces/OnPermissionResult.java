// Stand-in for EasyFloat's OnPermissionResult.
package com.lzf.easyfloat.interfaces;

public interface OnPermissionResult {
    void permissionResult(boolean granted);
}
