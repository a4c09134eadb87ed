// Stand-in for Umeng share's ShareAction: share() hands the text, link, image URL or image file to Android's
// share sheet (an Intent.ACTION_SEND chooser titled with the platform).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
    private String text;
    private String link;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        if (image.file != null) {
            send.setType("image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", image.file));
        } else if (image.url != null) {
            link = image.url;
        }
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        link = web.getDescription() == null ? web.url : web.getDescription() + "\n" + web.url;
        return this;
    }

    public ShareAction withMedia(UMEmoji emoji) {
        link = emoji.url;
        return this;
    }

    public void share() {
        String body = text == null ? link : link == null ? text : text + "\n" + link;
        activity.startActivity(Intent.createChooser(send.putExtra(Intent.EXTRA_TEXT, body), platform.name()));
    }
}
