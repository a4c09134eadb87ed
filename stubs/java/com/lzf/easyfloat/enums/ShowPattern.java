// Stand-in for EasyFloat's ShowPattern: where a floating window shows.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    ALL_TIME
}
