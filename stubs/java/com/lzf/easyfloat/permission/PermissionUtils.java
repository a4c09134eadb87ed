// Stand-in for EasyFloat's PermissionUtils: checks the overlay permission with
// Settings.canDrawOverlays and asks for it on the system settings screen.
package com.lzf.easyfloat.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.lzf.easyfloat.interfaces.OnPermissionResult;

public class PermissionUtils {
    public static boolean checkPermission(Context context) {
        // Below API 23 this always reports granted; the library checks vendor-specific overlay
        // settings on those versions.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    /** Opens the overlay settings of this app, then reports whether the permission is on. */
    public static void requestPermission(Activity activity, OnPermissionResult result) {
        @SuppressWarnings("unchecked") ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("EasyFloat" + System.nanoTime(),
                new ActivityResultContracts.StartActivityForResult(), r -> {
                    launcher[0].unregister();
                    result.permissionResult(checkPermission(activity));
                });
        launcher[0].launch(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
    }
}
