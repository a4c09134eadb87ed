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

import c.e.a.c_2;
import c.e.a.d_2;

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
     * Every method here delegates to c_2 and adds nothing but the casts.
     */
    public static
    @Nullable
    File getCacheFile(@NonNull Context context, @NonNull String cacheName) {
        return c_2.a(context, cacheName);
    }

    public static
    @Nullable
    File getCacheDir(@NonNull Context context) {
        return c_2.c(context);
    }

    /**
     * The cast holds only while c_2 returns an AppRequestManager. Any other type throws
     * ClassCastException.
     */
    public static
    @NonNull
    AppRequestManager getRequestManager(@NonNull Context context) {
        return (AppRequestManager) c_2.e(context);
    }

    public static
    @NonNull
    c_2 getGlide(@NonNull Context context) {
        return c_2.a(context);
    }

    /**
     * Test-only and deprecated. The Context plus d_2 overload below is the non-deprecated form.
     */
    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    @Deprecated
    public static void initGlide(c_2 glide) {
        c_2.a(glide);
    }

    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void initGlide(@NonNull Context context, @NonNull d_2 builder) {
        c_2.a(context, builder);
    }

    /**
     * Test-only, like both initGlide overloads.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        c_2.j();
    }


    /**
     * These overloads differ only in the scope object handed to c_2.a. Each result is cast exactly
     * as in getRequestManager.
     */
    public static @NonNull
    AppRequestManager getRequestManagerFor(@NonNull Activity activity) {
        return (AppRequestManager) c_2.a(activity);
    }


    public static @NonNull
    AppRequestManager getRequestManagerFor(@NonNull FragmentActivity activity) {
        return (AppRequestManager) c_2.a(activity);
    }


    public static @NonNull
    AppRequestManager getRequestManagerFor(@NonNull Fragment fragment) {
        return (AppRequestManager) c_2.a(fragment);
    }


    @Deprecated
    public static @NonNull
    AppRequestManager getRequestManagerFor(@NonNull android.app.Fragment fragment) {
        return (AppRequestManager) c_2.a(fragment);
    }


    public static @NonNull
    AppRequestManager getRequestManagerFor(@NonNull View view) {
        return (AppRequestManager) c_2.a(view);
    }


}
