// Stand-in for RxPermissions' RxPermissions (shrunk c.z.a.c_2 extends it): asks for runtime permissions through the
// activity's ActivityResultRegistry and emits the answer as an RxJava Observable.
package com.tbruyelle.rxpermissions2;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /** Emits true only when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEachCombined(permissions).map(permission -> permission.b);
    }

    /** Emits one combined result for all the permissions. */
    protected Observable<c.z.a.b> requestEachCombined(String... permissions) {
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
                        emitter.onNext(new c.z.a.b(String.join(", ", permissions), granted, rationale));
                        emitter.onComplete();
                    });
            launcher[0].launch(permissions);
        });
    }
}
