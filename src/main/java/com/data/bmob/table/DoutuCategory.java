/*
 * Read-only backend row exposing title and cover url.
 */
package com.data.bmob.table;

import cn.bmob.v3.BmobObject;

/**
 * 斗图分类: url is the cover.
 */
public class DoutuCategory extends BmobObject {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
