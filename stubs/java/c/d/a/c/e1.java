// Stand-in for Blankj AndroidUtilCode's TimeUtils (shrunk name c.d.a.c.e1): hands on to the real TimeUtils.
package c.d.a.c;

import com.blankj.utilcode.util.TimeUtils;

public class e1 {
    public static boolean i(long millis) { return TimeUtils.isToday(millis); }
}
