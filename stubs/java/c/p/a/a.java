// Stand-in for Jake Wharton's DiskLruCache (shrunk name c.p.a.a): hands on to com.jakewharton.disklrucache.DiskLruCache.
// a(key) serves both as get (snapshot: b(i), then c() or a() close it) and as edit (editor: c(i), then c() commits, a() aborts).
package c.p.a;

import com.jakewharton.disklrucache.DiskLruCache;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class a {
    private final DiskLruCache real;

    private a(DiskLruCache real) { this.real = real; }

    public static a a(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new a(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    public Entry a(String key) { return new Entry(key); }
    public DiskLruCache.Snapshot c(String key) throws IOException { return real.get(key); }
    public boolean d(String key) throws IOException { return real.remove(key); }
    public File d() { return real.getDirectory(); }
    public void b() throws IOException { real.delete(); }

    public class Entry {
        private final String key;
        private DiskLruCache.Snapshot snapshot;
        private DiskLruCache.Editor editor;

        Entry(String key) { this.key = key; }

        public InputStream b(int index) throws IOException {
            snapshot = real.get(key);
            return snapshot == null ? null : snapshot.getInputStream(index);
        }

        public OutputStream c(int index) throws IOException {
            editor = real.edit(key);
            return editor == null ? null : editor.newOutputStream(index);
        }

        public void c() throws IOException {
            if (editor != null) editor.commit();
            else if (snapshot != null) snapshot.close();
        }

        public void a() throws IOException {
            if (editor != null) editor.abort();
            else if (snapshot != null) snapshot.close();
        }
    }
}
