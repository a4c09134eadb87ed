// Stand-in for Blankj AndroidUtilCode's SizeUtils (shrunk name c.d.a.c.a1): hands on to the real SizeUtils.
package c.d.a.c;

import com.blankj.utilcode.util.SizeUtils;

public class a1 {
    public static int a(float dp) { return SizeUtils.dp2px(dp); }
    public static int a(int dp) { return SizeUtils.dp2px(dp); }
}
