/*
 * Read-only backend row holding one keyword name.
 */
package com.data.bmob.table;

import cn.bmob.v3.BmobObject;

/**
 * 搜索关键词
 */
public class SearchKeyword extends BmobObject {
    private String name;

    public String getName() {
        return name;
    }
}
