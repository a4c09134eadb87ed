// Stand-in for Blankj AndroidUtilCode's BarUtils (shrunk name c.d.a.c.f): hands on to the real BarUtils.
package c.d.a.c;

import com.blankj.utilcode.util.BarUtils;

public class f {
    public static int c() { return BarUtils.getStatusBarHeight(); }
}
