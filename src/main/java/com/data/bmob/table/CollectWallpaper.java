/*
 * Backend row for a saved wallpaper with plain getters and setters; userId holds the owning User
 * object, not an id string.
 */
package com.data.bmob.table;

import cn.bmob.v3.BmobObject;

/**
 * 收藏的壁纸: type 0 = still wallpaper, 1 = live wallpaper; userId points at the owner.
 */
public class CollectWallpaper extends BmobObject {
    private String name;
    private String thumb;
    private String url;
    /**
     * An int, so a row without it reads as 0, a still wallpaper.
     */
    private int type;
    private User userId;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public User getUserId() {
        return userId;
    }

    public void setUserId(User userId) {
        this.userId = userId;
    }
}
