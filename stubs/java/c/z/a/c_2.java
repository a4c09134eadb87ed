// Stand-in for RxPermissions' RxPermissions (shrunk name c.z.a.c_2): hands on to the RxPermissions stand-in.
package c.z.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

public class c_2 extends RxPermissions {
    public c_2(FragmentActivity activity) {
        super(activity);
    }

    public c_2(Fragment fragment) {
        super(fragment.requireActivity());
    }

    /** request */
    public Observable<Boolean> d(String... permissions) {
        return request(permissions);
    }

    /** requestEachCombined */
    public Observable<b> f(String... permissions) {
        return requestEachCombined(permissions);
    }
}
