// Stand-in for the Bmob cloud behind the Bmob SDK (cn.bmob.v3): each table is a JSON array file
// <filesDir>/bmob/<Table>.json (table = the class's simple name), filled once from stubs/bmob/<Table>.json (relative to the working directory)
// when that seed exists (a test may put a seed first in the directory the system property bmob.seedDir names); pointers are stored as {"__type":"Pointer","className","objectId"}.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import cn.bmob.v3.exception.BmobException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

public final class BmobStore {
    static final Gson GSON = new Gson();

    public static File dir() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            File d = new File(app.getFilesDir(), "bmob");
            d.mkdirs();
            return d;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static BmobException fail(Exception e) {
        return new BmobException(e.toString());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    @SuppressWarnings("unchecked")
    static <T> Class<T> typeOf(Object listener) {
        return (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    static JsonArray load(String table) throws Exception {
        File f = new File(dir(), table + ".json");
        if (!f.exists()) f = new File(System.getProperty("bmob.seedDir", "stubs/bmob"), table + ".json");
        if (!f.exists()) f = new File("stubs/bmob/" + table + ".json");
        return f.exists() ? JsonParser.parseString(read(f)).getAsJsonArray() : new JsonArray();
    }

    static void store(String table, JsonArray rows) throws Exception {
        Files.write(new File(dir(), table + ".json").toPath(), GSON.toJson(rows).getBytes(StandardCharsets.UTF_8));
    }

    static int indexOf(JsonArray rows, String id) {
        for (int i = 0; i < rows.size(); i++) if (String.valueOf(id).equals(str(rows.get(i).getAsJsonObject(), "objectId"))) return i;
        return -1;
    }

    static String str(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static JsonElement toJson(Object v) {
        if (!(v instanceof BmobObject)) return GSON.toJsonTree(v);
        JsonObject p = new JsonObject();
        p.addProperty("__type", "Pointer");
        p.addProperty("className", v.getClass().getSimpleName());
        p.addProperty("objectId", ((BmobObject) v).getObjectId());
        return p;
    }

    static boolean column(Field f) {
        return (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0;
    }

    static JsonObject toRow(Object o) throws Exception {
        JsonObject row = new JsonObject();
        for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (column(f) && !row.has(f.getName())) {
                    f.setAccessible(true);
                    row.add(f.getName(), toJson(f.get(o)));
                }
        return row;
    }

    static <T> T fromRow(JsonObject row, Class<T> cls, Set<String> include, String path) throws Exception {
        Constructor<T> k = cls.getDeclaredConstructor();
        k.setAccessible(true);
        T o = k.newInstance();
        for (Class<?> c = cls; c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) {
                JsonElement v = row.get(f.getName());
                if (!column(f) || v == null || v.isJsonNull()) continue;
                f.setAccessible(true);
                if (BmobObject.class.isAssignableFrom(f.getType())) {
                    JsonObject p = v.getAsJsonObject();
                    if (include.contains(path + f.getName())) {
                        JsonArray rows = load(f.getType().getSimpleName());
                        int i = indexOf(rows, str(p, "objectId"));
                        if (i >= 0) p = rows.get(i).getAsJsonObject();
                    }
                    f.set(o, fromRow(p, f.getType(), include, path + f.getName() + "."));
                } else {
                    f.set(o, GSON.fromJson(v, f.getGenericType()));
                }
            }
        return o;
    }
}
