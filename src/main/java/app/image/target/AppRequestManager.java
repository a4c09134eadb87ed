package app.image.target;

import android.content.Context;

import com.bumptech.glide.RequestManager;

import c.e.a.i_2;

/**
 * The app's Glide request manager, as GlideManager hands it out.
 */
public class AppRequestManager extends i_2 {

    public AppRequestManager(RequestManager real, Context context) {
        super(real, context);
    }
}
