// Stand-in for Blankj AndroidUtilCode's SPUtils (shrunk name c.d.a.c.v0): hands on to the real SPUtils.
package c.d.a.c;

import com.blankj.utilcode.util.SPUtils;

public class v0 {
    private final SPUtils sp;
    private v0(SPUtils sp) { this.sp = sp; }
    public static v0 i(String name) { return new v0(SPUtils.getInstance(name)); }
    public static v0 c(String name, int mode) { return new v0(SPUtils.getInstance(name, mode)); }
    public long a(String key, long def) { return sp.getLong(key, def); }
    public int a(String key, int def) { return sp.getInt(key, def); }
    public boolean a(String key, boolean def) { return sp.getBoolean(key, def); }
    public String a(String key, String def) { return sp.getString(key, def); }
    public void a(String key, boolean v, boolean commit) { sp.put(key, v, commit); }
    public void a(String key, String v, boolean commit) { sp.put(key, v, commit); }
    public void b(String key, long v) { sp.put(key, v); }
    public void b(String key, int v) { sp.put(key, v); }
    public void b(String key, boolean v) { sp.put(key, v); }
    public void b(String key, String v) { sp.put(key, v); }
    public String f(String key) { return sp.getString(key); }
}
