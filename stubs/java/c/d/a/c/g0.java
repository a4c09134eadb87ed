// Stand-in for Blankj AndroidUtilCode's LogUtils (shrunk name c.d.a.c.g0): hands on to the real LogUtils.
package c.d.a.c;

import com.blankj.utilcode.util.LogUtils;

public class g0 {
    public static void b(String tag, String msg) { LogUtils.dTag(tag, msg); }
    public static void c(String msg) { LogUtils.e(msg); }
}
