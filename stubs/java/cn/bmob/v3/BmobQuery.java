// Stand-in for Bmob SDK's BmobQuery (cn.bmob.v3.BmobQuery): filters, orders, pages and includes the rows of
// the local table file (see BmobStore); the table comes from the listener's type argument.
package cn.bmob.v3;

import cn.bmob.v3.listener.FindListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class BmobQuery<T> {
    private final List<Predicate<JsonObject>> where = new ArrayList<>();
    private int skip;
    private int limit = Integer.MAX_VALUE;
    private String order;
    private String include = "";

    public void addWhereEqualTo(String key, Object value) {
        JsonElement v = BmobStore.toJson(value);
        where.add(row -> v.equals(row.get(key)));
    }

    public void addWhereExists(String key) {
        where.add(row -> BmobStore.str(row, key) != null);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPage(int page, int count) {
        skip = (page - 1) * count;
        limit = count;
    }

    public void order(String order) {
        this.order = order;
    }

    public void include(String include) {
        this.include = include;
    }

    public void findObjects(FindListener<T> listener) {
        try {
            List<T> found = find(BmobStore.typeOf(listener));
            BmobStore.post(() -> listener.done(found, null));
        } catch (Exception e) {
            BmobStore.post(() -> listener.done(null, BmobStore.fail(e)));
        }
    }

    List<T> find(Class<T> cls) throws Exception {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : BmobStore.load(cls.getSimpleName()))
            if (where.stream().allMatch(p -> p.test(e.getAsJsonObject()))) rows.add(e.getAsJsonObject());
        if (order != null) {
            boolean desc = order.startsWith("-");
            String key = desc ? order.substring(1) : order;
            // Values are compared as strings, so numbers sort by text ("10" before "9"), and a
            // comma-separated list of keys is taken as one key name. The Bmob backend sorts
            // numbers by value and accepts several keys.
            Comparator<JsonObject> c = Comparator.comparing(r -> BmobStore.str(r, key), Comparator.nullsFirst(Comparator.<String>naturalOrder()));
            if (desc) Collections.reverse(rows);
            rows.sort(desc ? c.reversed() : c);
        }
        Set<String> inc = new HashSet<>(Arrays.asList(include.split(",")));
        List<T> out = new ArrayList<>();
        for (JsonObject r : rows.subList(Math.min(skip, rows.size()), (int) Math.min((long) skip + limit, rows.size())))
            out.add(BmobStore.fromRow(r, cls, inc, ""));
        return out;
    }
}
