// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener under its shrunk name c.x.a.a.f.d_2: b() is onRefresh.
package c.x.a.a.f;

import c.x.a.a.b.j_2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface d_2 extends OnRefreshListener {
    void b(j_2 refreshLayout);

    @Override
    default void onRefresh(RefreshLayout refreshLayout) {
        b(refreshLayout);
    }
}
