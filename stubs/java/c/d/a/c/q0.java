// Stand-in for Blankj AndroidUtilCode's RegexUtils (shrunk name c.d.a.c.q0): hands on to the real RegexUtils.
package c.d.a.c;

import com.blankj.utilcode.util.RegexUtils;

public class q0 {
    public static boolean h(CharSequence input) { return RegexUtils.isMobileExact(input); }
}
