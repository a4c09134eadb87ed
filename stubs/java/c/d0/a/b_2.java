// Stand-in for uCrop's UCrop and UCrop.Options (shrunk name c.d0.a.b_2, Options as b_2.a): hands on to the UCrop stand-in.
package c.d0.a;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

public class b_2 extends UCrop {
    b_2(Uri source, Uri destination) {
        super(source, destination);
    }

    /** of */
    public static b_2 a(Uri source, Uri destination) {
        return new b_2(source, destination);
    }

    /** withAspectRatio */
    public b_2 a(float x, float y) {
        withAspectRatio(x, y);
        return this;
    }

    /** withOptions */
    public b_2 a(a options) {
        withOptions(options);
        return this;
    }

    /** getIntent */
    public Intent a(Context context) {
        return getIntent(context);
    }

    /** getOutput */
    public static Uri b(Intent intent) {
        return getOutput(intent);
    }

    /** Options */
    public static class a extends UCrop.Options {
        /** setCompressionFormat */
        public void a(Bitmap.CompressFormat format) {
            setCompressionFormat(format);
        }
    }
}
