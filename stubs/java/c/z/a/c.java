// Stand-in for RxPermissions' RxPermissions (shrunk name c.z.a.c, the other spelling of c.z.a.c_2).
package c.z.a;

import androidx.fragment.app.FragmentActivity;

public class c extends c_2 {
    public c(FragmentActivity activity) {
        super(activity);
    }
}
