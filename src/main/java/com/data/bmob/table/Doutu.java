/*
 * Read-only backend row: name and url have getters, while cid has none.
 */
package com.data.bmob.table;

import cn.bmob.v3.BmobObject;

/**
 * 斗图: cid points at its category.
 */
public class Doutu extends BmobObject {
    private String name;
    private String url;
    private DoutuCategory cid;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
