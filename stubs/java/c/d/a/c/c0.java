// Stand-in for Blankj AndroidUtilCode's GsonUtils (shrunk name c.d.a.c.c0): hands on to the real GsonUtils.
package c.d.a.c;

import com.blankj.utilcode.util.GsonUtils;

public class c0 {
    public static com.google.gson.Gson b() { return GsonUtils.getGson(); }
    public static String a(Object obj) { return GsonUtils.toJson(obj); }
    public static <T> T a(String json, Class<T> cls) { return GsonUtils.fromJson(json, cls); }
    public static <T> T a(String json, java.lang.reflect.Type type) { return GsonUtils.fromJson(json, type); }
}
