package app.image.target;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

/**
 *
 * -> 缓存CacheName
 * -> 缓存CacheDirectory
 * -> RequestManager获取
 * -> Glide初始化
 * -> Glide instance获取
 * -> RequestManager实体创建
 */

final public class GlideManager {

    /**
     * Every method here delegates to Glide and adds nothing but the casts.
     */
    public static
    @Nullable
    File getCacheFile(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    public static
    @Nullable
    File getCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * The cast holds only while Glide returns an AppRequestManager. Any other type throws
     * ClassCastException.
     */
    public static
    @NonNull
    AppRequestManager getRequestManager(@NonNull Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static
    @NonNull
    Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * Test-only and deprecated. The Context plus GlideBuilder overload below is the non-deprecated form.
     */
    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    @Deprecated
    public static void initGlide(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void initGlide(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    /**
     * Test-only, like both initGlide overloads.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }


    /**
     * These overloads differ only in the scope object handed to Glide.with. Each result is cast exactly
     * as in getRequestManager.
     */
    public static @NonNull
    AppRequestManager getRequestManagerFor(@NonNull Activity activity) {
        return (AppRequestManager) Glide.with(activity);
    }


    public static @NonNull
    AppRequestManager getRequestManagerFor(@NonNull FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }


    public static @NonNull
    AppRequestManager getRequestManagerFor(@NonNull Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }


    @Deprecated
    public static @NonNull
    AppRequestManager getRequestManagerFor(@NonNull android.app.Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }


    public static @NonNull
    AppRequestManager getRequestManagerFor(@NonNull View view) {
        return (AppRequestManager) Glide.with(view);
    }


}
