// Stand-in for Bmob SDK's BmobFile (cn.bmob.v3.datatype.BmobFile): "upload" copies the file to
// <filesDir>/bmob/files/ and the file URL is that copy's file:// URI.
package cn.bmob.v3.datatype;

import android.net.Uri;
import cn.bmob.v3.BmobStore;
import cn.bmob.v3.listener.UploadFileListener;
import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

public class BmobFile {
    private final File file;
    private String fileUrl;

    public BmobFile(File file) {
        this.file = file;
    }

    public void uploadblock(UploadFileListener listener) {
        try {
            File dest = new File(BmobStore.dir(), "files/" + UUID.randomUUID() + "_" + file.getName());
            dest.getParentFile().mkdirs();
            Files.copy(file.toPath(), dest.toPath());
            fileUrl = Uri.fromFile(dest).toString();
            BmobStore.post(() -> listener.done(null));
        } catch (Exception e) {
            BmobStore.post(() -> listener.done(BmobStore.fail(e)));
        }
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
