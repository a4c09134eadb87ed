// Stand-in for Blankj AndroidUtilCode's Utils (shrunk name c.d.a.c.j1): hands on to the real Utils.
package c.d.a.c;

import com.blankj.utilcode.util.Utils;

public class j1 {
    public static android.app.Application a() { return Utils.getApp(); }
}
