// Stand-in for Blankj AndroidUtilCode's ToastUtils (shrunk name c.d.a.c.f1): hands on to the real ToastUtils.
package c.d.a.c;

import com.blankj.utilcode.util.ToastUtils;

public class f1 {
    public static void b(CharSequence text) { ToastUtils.showShort(text); }
    public static void a(CharSequence text) { ToastUtils.showLong(text); }
}
