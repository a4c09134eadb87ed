// Stand-in for Album's AlbumFile: a picked file.
package com.yanzhenjie.album;

/**
 * Only path and MIME type are kept; Album's AlbumFile also holds size, date, media type and thumb
 * path.
 */
public class AlbumFile {
    String mPath;
    private String mMimeType;

    public String getPath() {
        return mPath;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }
}
