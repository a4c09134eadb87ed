// Stand-in for Blankj AndroidUtilCode's ProcessUtils (shrunk name c.d.a.c.p0): hands on to the real ProcessUtils.
package c.d.a.c;

import com.blankj.utilcode.util.ProcessUtils;

public class p0 {
    public static boolean g() { return ProcessUtils.isMainProcess(); }
}
