// Stand-in for OkDownload's DownloadTask and DownloadTask.Builder (shrunk names c.r.a.g_2 and g_2.a): hands on to the
// real OkDownload 1.0.7 DownloadTask. OkDownload takes its context from its ContentProvider, which Robolectric does not
// create, so the first task hands it the application.
package c.r.a;

import com.blankj.utilcode.util.Utils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.io.File;

import c.r.a.o.j.b_2;

public class g_2 {
    private final DownloadTask mTask;

    g_2(DownloadTask task) {
        mTask = task;
    }

    /** execute: downloads on the calling thread; the listener is called on the main thread. */
    public void b(b_2 listener) {
        mTask.execute(new DownloadListener2() {
            @Override
            public void taskStart(DownloadTask task) {
                listener.a(g_2.this);
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                listener.a(g_2.this, cause, realCause);
            }
        });
    }

    /** Builder */
    public static class a {
        private final DownloadTask.Builder mBuilder;

        public a(String url, File parentFile) {
            try {
                OkDownload.with();
            } catch (IllegalStateException noContext) {
                OkDownload.setSingletonInstance(new OkDownload.Builder(Utils.getApp()).build());
            }
            mBuilder = new DownloadTask.Builder(url, parentFile);
        }

        /** setFilename */
        public a a(String filename) {
            mBuilder.setFilename(filename);
            return this;
        }

        /** build */
        public g_2 a() {
            return new g_2(mBuilder.build());
        }
    }
}
