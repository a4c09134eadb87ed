// Stand-in for Bmob SDK's BmobObject (cn.bmob.v3.BmobObject): base of the app's tables; save/update/delete
// write this object's row in the local table file (see BmobStore).
package cn.bmob.v3;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import com.google.gson.JsonArray;
import java.util.UUID;

public class BmobObject {
    private String objectId;
    /**
     * Filled on save but never readable: this stub has no getCreatedAt(), unlike the SDK's
     * BmobObject.
     */
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void save(SaveListener<String> listener) {
        try {
            String table = getClass().getSimpleName();
            JsonArray rows = BmobStore.load(table);
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            createdAt = updatedAt = BmobStore.now();
            rows.add(BmobStore.toRow(this));
            BmobStore.store(table, rows);
            String id = objectId;
            BmobStore.post(() -> listener.done(id, null));
        } catch (Exception e) {
            BmobStore.post(() -> listener.done(null, BmobStore.fail(e)));
        }
    }

    public void update(UpdateListener listener) {
        updatedAt = BmobStore.now();
        write(false, listener);
    }

    public void delete(UpdateListener listener) {
        write(true, listener);
    }

    private void write(boolean delete, UpdateListener listener) {
        try {
            String table = getClass().getSimpleName();
            JsonArray rows = BmobStore.load(table);
            int i = BmobStore.indexOf(rows, objectId);
            if (i < 0) throw new IllegalStateException("no " + table + " with objectId " + objectId);
            if (delete) rows.remove(i);
            else rows.set(i, BmobStore.toRow(this));
            BmobStore.store(table, rows);
            BmobStore.post(() -> listener.done(null));
        } catch (Exception e) {
            BmobStore.post(() -> listener.done(BmobStore.fail(e)));
        }
    }
}
