// Stand-in for ARouter's launcher.ARouter under its shrunk name c.a.a.a.c.a: f() = getInstance(), a(target) = inject(target).
package c.a.a.a.c;

import com.alibaba.android.arouter.launcher.ARouter;

public final class a {
    public static a f() {
        return new a();
    }

    public void a(Object target) {
        ARouter.getInstance().inject(target);
    }
}
