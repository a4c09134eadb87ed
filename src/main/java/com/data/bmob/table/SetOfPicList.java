/*
 * Read-only row that links one picture url to its set through cid.
 */
package com.data.bmob.table;

import cn.bmob.v3.BmobObject;

/**
 * One picture of a set: cid points at the SetOfPic.
 */
public class SetOfPicList extends BmobObject {
    private SetOfPic cid;
    private String url;

    public SetOfPic getCid() {
        return cid;
    }

    public String getUrl() {
        return url;
    }
}
