// Stand-in for Blankj AndroidUtilCode's CloseUtils (shrunk name c.d.a.c.q): hands on to the real CloseUtils.
package c.d.a.c;

import com.blankj.utilcode.util.CloseUtils;

public class q {
    public static void b(java.io.Closeable... c) { CloseUtils.closeIOQuietly(c); }
}
