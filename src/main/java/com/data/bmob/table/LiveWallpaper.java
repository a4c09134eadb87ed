/*
 * Mutable backend row of name, thumbnail and video url, each with a getter and a setter.
 */
package com.data.bmob.table;

import cn.bmob.v3.BmobObject;

/**
 * 动态壁纸: url is the video.
 */
public class LiveWallpaper extends BmobObject {
    private String name;
    private String thumb;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
