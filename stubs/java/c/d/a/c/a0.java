// Stand-in for Blankj AndroidUtilCode's FlashlightUtils (shrunk name c.d.a.c.a0): hands on to the real FlashlightUtils.
package c.d.a.c;

import com.blankj.utilcode.util.FlashlightUtils;

public class a0 {
    public static boolean c() { return FlashlightUtils.isFlashlightEnable(); }
    public static boolean d() { return FlashlightUtils.isFlashlightOn(); }
    public static void a(boolean on) { FlashlightUtils.setFlashlightStatus(on); }
}
