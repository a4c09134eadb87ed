// Stand-in for Blankj AndroidUtilCode's RomUtils (shrunk name c.d.a.c.s0): hands on to the real RomUtils.
package c.d.a.c;

import com.blankj.utilcode.util.RomUtils;

public class s0 {
    public static boolean i() { return RomUtils.isHuawei(); }
    public static boolean m() { return RomUtils.isMeizu(); }
    public static boolean q() { return RomUtils.isOppo(); }
    public static boolean v() { return RomUtils.isXiaomi(); }
}
