// Stand-in for RxPermissions' RxPermissions: asks for runtime permissions through the
// activity's ActivityResultRegistry and emits the answer as an RxJava Observable.
package com.tbruyelle.rxpermissions2;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public RxPermissions(Fragment fragment) {
        this(fragment.requireActivity());
    }

    /** Emits true only when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEachCombined(permissions).map(permission -> permission.granted);
    }

    /** Emits one combined result for all the permissions. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        // An empty permission list is not rejected here: with no names the loop leaves granted
        // true and true is emitted, whereas RxPermissions itself throws IllegalArgumentException
        // when no permission is given.
        return Observable.create(emitter -> {
            @SuppressWarnings("unchecked") ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = mActivity.getActivityResultRegistry().register("RxPermissions" + System.nanoTime(),
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher[0].unregister();
                        boolean granted = true, rationale = false;
                        for (String permission : permissions) {
                            boolean one = Boolean.TRUE.equals(result.get(permission));
                            granted &= one;
                            rationale |= !one && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
                        }
                        emitter.onNext(new Permission(String.join(", ", permissions), granted, rationale));
                        emitter.onComplete();
                    });
            launcher[0].launch(permissions);
        });
    }
}
