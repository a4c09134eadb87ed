// Stand-in for Album's AlbumFile (real name; the code also calls its shrunk members j(), i() and b(String)): a picked file.
package com.yanzhenjie.album;

public class AlbumFile {
    String mPath;
    private String mMimeType;

    public String getPath() {
        return mPath;
    }

    /** getPath */
    public String j() {
        return mPath;
    }

    /** getMimeType */
    public String i() {
        return mMimeType;
    }

    /** setMimeType */
    public void b(String mimeType) {
        mMimeType = mimeType;
    }
}
