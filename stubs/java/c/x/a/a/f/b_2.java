// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener under its shrunk name c.x.a.a.f.b_2: a() is onLoadMore.
package c.x.a.a.f;

import c.x.a.a.b.j_2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public interface b_2 extends OnLoadMoreListener {
    void a(j_2 refreshLayout);

    @Override
    default void onLoadMore(RefreshLayout refreshLayout) {
        a(refreshLayout);
    }
}
