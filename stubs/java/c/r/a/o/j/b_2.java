// Stand-in for OkDownload's DownloadListener2 (shrunk name c.r.a.o.j.b_2): the start and end of a c.r.a.g_2 download.
package c.r.a.o.j;

import com.liulishuo.okdownload.core.cause.EndCause;

import c.r.a.g_2;

public abstract class b_2 {
    /** taskStart */
    public abstract void a(g_2 task);

    /** taskEnd */
    public abstract void a(g_2 task, EndCause cause, Exception realCause);
}
