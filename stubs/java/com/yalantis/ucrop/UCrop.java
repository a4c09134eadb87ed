// Stand-in for uCrop's UCrop and UCrop.Options: builds the Intent for UCropActivity
// and reads its output Uri back.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "ucrop.OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "ucrop.AspectRatioY";
    static final String EXTRA_COMPRESSION_FORMAT = "ucrop.CompressionFormat";

    private final Intent mIntent = new Intent();

    protected UCrop(Uri source, Uri destination) {
        mIntent.putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        mIntent.putExtra(EXTRA_ASPECT_RATIO_X, x).putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        mIntent.putExtras(options.mBundle);
        return this;
    }

    /**
     * Returns a new copy on each call, while uCrop sets the class on its own Intent and returns
     * that same object.
     */
    public Intent getIntent(Context context) {
        return new Intent(mIntent).setClass(context, UCropActivity.class);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        final Bundle mBundle = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            mBundle.putString(EXTRA_COMPRESSION_FORMAT, format.name());
        }

        /** A look option of the crop screen; this crop screen has no controls to show or hide. */
        public void b(boolean enabled) {
        }

        /** A look option of the crop screen; this crop screen has no controls to show or hide. */
        public void c(boolean enabled) {
        }
    }
}
