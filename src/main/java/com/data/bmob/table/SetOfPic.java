/*
 * Backend row for a picture set. The user, title and upload time are read-only, while the hot,
 * like and share counters also have setters.
 */
package com.data.bmob.table;

import cn.bmob.v3.BmobObject;

/**
 * 套图: a picture set posted by user, with its counters.
 */
public class SetOfPic extends BmobObject {
    private User user;
    private String title;
    private int hotNum;
    private int likeNum;
    private int shareNum;
    /**
     * Kept as a string; it is not parsed here.
     */
    private String uploadAt;

    public User getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public int getHotNum() {
        return hotNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public String getUploadAt() {
        return uploadAt;
    }
}
