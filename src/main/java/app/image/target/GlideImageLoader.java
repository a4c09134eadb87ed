/*
 * ImageLoaderEngine backed by Glide. load builds a request through buildRequest and applyOptions,
 * then loadInto picks the target it is delivered to. Any null view, missing context or exception
 * while building drops the load with no error to the caller. GIF mode builds the request with
 * asGif and skips shape transforms. It also forces Glide's AUTOMATIC disk cache strategy and plays
 * the result through its own target. The cache-clearing methods catch and print every exception.
 */
package app.image.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.imageloader.ImageLoaderEngine;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.privibex.framework.R;
import com.privibex.framework.imageloader.ImageLoaderOptions;

@SuppressLint("CheckResult")
public class GlideImageLoader implements ImageLoaderEngine {

    public static final String TAG = "GlideImageLoader";

    /**
     * Glide.with scopes the request to the context's lifecycle: an Activity context ties it to
     * that Activity, an application context to the whole app.
     */
    private RequestManager getRequestManager(Context context) {
        return Glide.with(context);
    }

    @Override
    public void load(@NonNull ImageLoaderOptions options) {
        // Null means there was no view or context, or that building the request threw.
        RequestBuilder requestBuilder = buildRequest(options);
        if (requestBuilder == null) return;
        loadInto(requestBuilder, options);
    }

    @Override
    public void clearMemoryCache(@NonNull Context context) {
        try {
            // Glide requires the main thread for clearMemory. A call from another thread throws,
            // and the catch only prints it.
            Glide.get(context).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearDiskCache(@NonNull Context context) {
        try {
            // Glide requires a background thread for clearDiskCache. A call from the main thread
            // throws, and the catch only prints it.
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private RequestBuilder buildRequest(ImageLoaderOptions options) {
        View view = options.getViewContainer();
        if (view == null || view.getContext() == null) return null;
        try {
            RequestManager requestManager = getRequestManager(view.getContext());
            // Stays null unless GIF mode is on; it decides below which builder the URL or resource
            // is loaded into.
            RequestBuilder gifRequest = null;
            if (options.getAsGif()) {
                gifRequest = requestManager.asGif();
            } else {
                requestManager.asBitmap();
            }
            RequestBuilder requestBuilder;
            // A non-empty URL wins, and the resource is used only when the URL is null or empty.
            // The casts to Object select Glide's load(Object) overload.
            if (!TextUtils.isEmpty(options.getUrl())) {
                // Outside GIF mode the load goes through requestManager.load, which builds a
                // Drawable request. The blur target in loadInto relies on that.
                requestBuilder = gifRequest != null ? gifRequest.load((Object) options.getUrl()) : requestManager.load((Object) options.getUrl());
            } else {
                requestBuilder = gifRequest != null ? gifRequest.load((Object) options.getResource()) : requestManager.load((Object) options.getResource());
            }
            // applyOptions returns null if the view or context has gone, and then this method
            // returns null too.
            requestBuilder = applyOptions(requestBuilder, options);
            return requestBuilder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void init(@NonNull Context context) {
        // Off the main thread init does nothing, since Glide's clearMemory must run on the main
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        Glide.get(context).clearMemory();
    }


    /**
     * A value of -1 means unset for the error and placeholder drawables. A non-null image size
     * overrides the size Glide would take from the target.
     */
    private RequestBuilder applyOptions(RequestBuilder requestBuilder, ImageLoaderOptions options) {
        View view = options.getViewContainer();
        if (view == null || view.getContext() == null) return null;

        requestBuilder.skipMemoryCache(options.isSkipMemoryCache());
        ImageLoaderOptions.ImageSize resize = options.getImageSize();
        if (resize != null) {
            requestBuilder.override(resize.getWidth(), resize.getHeight());
        }
        int error = options.getErrorDrawable();
        if (error != -1) {
            requestBuilder.error(error);
        }
        int placeHolderDrawable = options.getHolderDrawable();
        if (placeHolderDrawable != -1) {
            requestBuilder.placeholder(placeHolderDrawable);
        }

        ImageLoaderOptions.TransformShape shape = options.getTransformShape();
        // GIF requests never get a shape transform. Round passes a fixed 10 to
        // RoundCornerTransformation.
        if (shape != null && !options.getAsGif()) {
            if (shape == ImageLoaderOptions.TransformShape.Circle) {
                requestBuilder.transform(new app.image.target.CircleCropTransformation());
            } else if (shape == ImageLoaderOptions.TransformShape.Round) {
                requestBuilder.transform(new RoundCornerTransformation(10));
            }
        }

        ImageLoaderOptions.DiskCacheStrategy diskCacheStrategy = options.getDiskCacheStrategy();
        // NONE maps to Glide's NONE, All to ALL and SOURCE to DATA. DEFAULT or any other value
        // leaves Glide's own default in place.
        if (options.getDiskCacheStrategy() != ImageLoaderOptions.DiskCacheStrategy.DEFAULT) {
            if (diskCacheStrategy == ImageLoaderOptions.DiskCacheStrategy.NONE) {
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
            } else if (diskCacheStrategy == ImageLoaderOptions.DiskCacheStrategy.All) {
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            } else if (diskCacheStrategy == ImageLoaderOptions.DiskCacheStrategy.SOURCE) {
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA);
            }
        }
        // Runs after the mapping above, so a GIF always ends with AUTOMATIC whatever strategy the
        // options asked for.
        if (options.getAsGif()) {
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        if (options.isCrossFade()) {
            requestBuilder.transition(GenericTransitionOptions.with(R.anim.glide_fade_in));
        }
        return requestBuilder;
    }

    /**
     * A container that is not an ImageView is loaded only into options.getTarget(), and nothing
     * loads if that is null. For an ImageView, blur takes precedence over GIF, and GIF over a
     * plain load.
     */
    private void loadInto(RequestBuilder requestBuilder, ImageLoaderOptions options) {
        if (!(options.getViewContainer() instanceof ImageView)) {
            if (options.getTarget() != null) {
                requestBuilder.into(options.getTarget());
            }
            return;
        }
        ImageView imageView = (ImageView) options.getViewContainer();
        if (imageView == null) return;

        if (options.getBlurImage()) {
            // Blur mode ignores options.getTarget(). When the blur runs out of memory, the
            // unblurred drawable is shown instead. A null blur result leaves the view as it was.
            requestBuilder.into(new ImageViewTarget<Drawable>(imageView) {
                @Override
                protected void setResource(@Nullable Drawable drawable) {
                    if (null != drawable) {
                        try {
                            Bitmap bitmap = ImageUtils.fastBlur(ImageUtils.drawable2Bitmap(drawable), 1.0F, 25.0F);
                            if (null != bitmap) {
                                imageView.setImageBitmap(bitmap);
                            }
                        } catch (OutOfMemoryError e) {
                            imageView.setImageDrawable(drawable);
                        }
                    }
                }

                // Left empty, so in blur mode the placeholder, error and cleared drawables are
                // never put on the view.
                @Override
                public void setDrawable(@Nullable Drawable drawable) {
                }
            });
        } else if (options.getAsGif()) {
            // GIF mode also ignores options.getTarget(). A null GifDrawable clears the view and
            // nothing is started.
            requestBuilder.into(new ImageViewTarget<GifDrawable>(imageView) {
                @Override
                protected void setResource(@Nullable GifDrawable gifDrawable) {
                    imageView.setImageDrawable(gifDrawable);
                    if (gifDrawable != null) {
                        gifDrawable.start();
                    }
                }
            });
        } else {
            // A custom target from the options takes precedence over the ImageView itself.
            if (options.getTarget() != null) {
                requestBuilder.into(options.getTarget());
            } else {
                requestBuilder.into(imageView);
            }
        }
    }
}
