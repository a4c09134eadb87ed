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

import c.e.a.b_2;
import c.e.a.h_2;
import c.e.a.i_2;
import c.e.a.n.m.h.c_2;
import c.e.a.r.j.j_2;

import com.blankj.utilcode.util.ImageUtils;
import com.privibex.framework.R;
import com.privibex.framework.imageloader.ImageLoaderOptions;

@SuppressLint("CheckResult")
public class GlideImageLoader implements ImageLoaderEngine {

    public static final String TAG = "GlideImageLoader";

    /**
     * Looked up afresh from the given context on every call.
     */
    private i_2 getRequestManager(Context context) {
        return c.e.a.c_2.e(context);
    }

    @Override
    public void load(@NonNull ImageLoaderOptions options) {
        h_2 requestBuilder = buildRequest(options);
        // A null request means no view, no context or a swallowed exception, and nothing is
        // loaded.
        if (requestBuilder == null) return;
        loadInto(requestBuilder, options);
    }

    @Override
    public void clearMemoryCache(@NonNull Context context) {
        // Failures are printed and swallowed, so callers never see them.
        try {
            getRequestManager(context).n();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearDiskCache(@NonNull Context context) {
        try {
            getRequestManager(context).l();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private h_2 buildRequest(ImageLoaderOptions options) {
        View view = options.getViewContainer();
        if (view == null || view.getContext() == null) return null;
        try {
            i_2 requestManager = getRequestManager(view.getContext());
            h_2 gifRequest = null;
            if (options.getAsGif()) {
                gifRequest = requestManager.e();
            } else {
                requestManager.a();
            }
            h_2 requestBuilder;
            // A non-empty URL takes precedence. An empty or null URL falls back to the resource.
            if (!TextUtils.isEmpty(options.getUrl())) {
                requestBuilder = gifRequest != null ? gifRequest.a((Object) options.getUrl()) : requestManager.a((Object) options.getUrl());
            } else {
                requestBuilder = gifRequest != null ? gifRequest.a((Object) options.getResource()) : requestManager.a((Object) options.getResource());
            }
            requestBuilder = applyOptions(requestBuilder, options);
            return requestBuilder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void init(@NonNull Context context) {
        // Outside the main thread, init does nothing.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        c.e.a.c_2.a(context).b();
    }


    private h_2 applyOptions(h_2 requestBuilder, ImageLoaderOptions options) {
        View view = options.getViewContainer();
        // Returning null here makes buildRequest, and so load, a no-op.
        if (view == null || view.getContext() == null) return null;

        requestBuilder.b(options.isSkipMemoryCache());
        ImageLoaderOptions.ImageSize resize = options.getImageSize();
        if (resize != null) {
            requestBuilder.a(resize.getWidth(), resize.getHeight());
        }
        int error = options.getErrorDrawable();
        // -1 means no drawable was set. The same sentinel is used for the placeholder.
        if (error != -1) {
            requestBuilder.e(error);
        }
        int placeHolderDrawable = options.getHolderDrawable();
        if (placeHolderDrawable != -1) {
            requestBuilder.b(placeHolderDrawable);
        }

        ImageLoaderOptions.TransformShape shape = options.getTransformShape();
        // Shape transforms apply only to non-GIF requests. The corner value 10 is fixed.
        if (shape != null && !options.getAsGif()) {
            if (shape == ImageLoaderOptions.TransformShape.Circle) {
                requestBuilder.b(new app.image.target.CircleCropTransformation());
            } else if (shape == ImageLoaderOptions.TransformShape.Round) {
                requestBuilder.b(new RoundCornerTransformation(10));
            }
        }

        ImageLoaderOptions.DiskCacheStrategy diskCacheStrategy = options.getDiskCacheStrategy();
        // DEFAULT leaves the builder's strategy untouched.
        if (options.getDiskCacheStrategy() != ImageLoaderOptions.DiskCacheStrategy.DEFAULT) {
            if (diskCacheStrategy == ImageLoaderOptions.DiskCacheStrategy.NONE) {
                requestBuilder.a(c.e.a.n.k.h_2.b);
            } else if (diskCacheStrategy == ImageLoaderOptions.DiskCacheStrategy.All) {
                requestBuilder.a(c.e.a.n.k.h_2.a);
            } else if (diskCacheStrategy == ImageLoaderOptions.DiskCacheStrategy.SOURCE) {
                requestBuilder.a(c.e.a.n.k.h_2.c);
            }
        }
        // Applied after the strategy above, so for GIFs it replaces NONE or All.
        if (options.getAsGif()) {
            requestBuilder.a(c.e.a.n.k.h_2.e);
        }

        if (options.isCrossFade()) {
            requestBuilder.a(b_2.b(R.anim.glide_fade_in));
        }
        return requestBuilder;
    }

    private void loadInto(h_2 requestBuilder, ImageLoaderOptions options) {
        // When the container is not an ImageView, only a supplied target receives the request.
        // Without one, nothing loads.
        if (!(options.getViewContainer() instanceof ImageView)) {
            if (options.getTarget() != null) {
                requestBuilder.b(options.getTarget());
            }
            return;
        }
        ImageView imageView = (ImageView) options.getViewContainer();
        if (imageView == null) return;

        // Blur takes precedence over the GIF branch and over any custom target.
        if (options.getBlurImage()) {
            requestBuilder.b(new j_2<Drawable>(imageView) {
                @Override
                public void a(@Nullable Drawable drawable) {
                    if (null != drawable) {
                        try {
                            // If this throws OutOfMemoryError, the unblurred drawable is shown
                            // instead. A null result leaves the view unchanged.
                            Bitmap bitmap = ImageUtils.fastBlur(ImageUtils.drawable2Bitmap(drawable), 1.0F, 25.0F);
                            if (null != bitmap) {
                                imageView.setImageBitmap(bitmap);
                            }
                        } catch (OutOfMemoryError e) {
                            imageView.setImageDrawable(drawable);
                        }
                    }
                }

                @Override
                public void b(@Nullable Drawable drawable) {
                }
            });
        } else if (options.getAsGif()) {
            requestBuilder.b(new j_2<c_2>(imageView) {
                @Override
                public void a(@Nullable c_2 gifDrawable) {
                    // The view receives the drawable even when it is null. start is called only on
                    // a non-null one.
                    imageView.setImageDrawable(gifDrawable);
                    if (gifDrawable != null) {
                        gifDrawable.start();
                    }
                }
            });
        } else {
            if (options.getTarget() != null) {
                requestBuilder.b(options.getTarget());
            } else {
                requestBuilder.a(imageView);
            }
        }
    }
}
