// Stand-in for Blankj AndroidUtilCode's BarUtils (shrunk name c.d.a.c.f_2): hands on to the real BarUtils.
package c.d.a.c;

import com.blankj.utilcode.util.BarUtils;

public class f_2 {
    public static int c() { return BarUtils.getStatusBarHeight(); }
    public static int a() { return BarUtils.getActionBarHeight(); }
}
