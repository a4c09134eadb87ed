// Stand-in for Blankj AndroidUtilCode's ScreenUtils (shrunk name c.d.a.c.w0): hands on to the real ScreenUtils.
package c.d.a.c;

import com.blankj.utilcode.util.ScreenUtils;

public class w0 {
    public static int f() { return ScreenUtils.getScreenWidth(); }
    public static int e() { return ScreenUtils.getScreenHeight(); }
    public static int b() { return ScreenUtils.getAppScreenWidth(); }
    public static int a() { return ScreenUtils.getAppScreenHeight(); }
}
