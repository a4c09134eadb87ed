// Stand-in for Umeng share's UMWeb: a link with title and description.
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The thumb is dropped here, unlike Umeng's UMWeb, which keeps it for the link card.
     */
    public void setThumb(UMImage thumb) {
    }
}
