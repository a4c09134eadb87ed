// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout: pull-to-refresh through AndroidX SwipeRefreshLayout,
// load-more when its RecyclerView content is scrolled to the end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

// OnRefreshListener is named in full: inside this class the simple name is SwipeRefreshLayout's own listener.
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean pureScrollMode;
    private boolean loading;
    private boolean noMoreData;
    // The header is SwipeRefreshLayout's spinner: a background colour given to this view goes to the spinner.
    private final View header = new View(getContext()) {
        @Override
        public void setBackgroundColor(int color) {
            setProgressBackgroundColorSchemeColor(color);
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(() -> {
            if (refreshListener != null) refreshListener.onRefresh(this);
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load-more fires here only on a downward scroll that reaches the end of a
                // RecyclerView added directly to this layout, and no footer is shown;
                // SmartRefreshLayout itself also loads on a pull-up past the end of its content,
                // so a list too short to scroll never loads more here.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && enableLoadMore && !pureScrollMode && !loading && !noMoreData
                        && !isRefreshing() && loadMoreListener != null) {
                    loading = true;
                    post(() -> loadMoreListener.onLoadMore(SmartRefreshLayout.this));
                }
            }
        });
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    // SwipeRefreshLayout keeps its own drag rate.
    public void setDragRate(float rate) {
    }

    public RefreshHeader getRefreshHeader() {
        return () -> header;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        setEnabled(enableRefresh && !pureScrollMode);
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    // Pure scroll mode: the content only scrolls, neither refresh nor load-more fires.
    public void setEnablePureScrollMode(boolean enable) {
        pureScrollMode = enable;
        setEnabled(enableRefresh && !pureScrollMode);
    }

    // The pull distance that triggers a refresh, in dp.
    public void setHeaderHeight(float heightDp) {
        setDistanceToTriggerSync((int) (heightDp * getResources().getDisplayMetrics().density));
    }

    public void autoRefresh() {
        setRefreshing(true);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    public void autoRefreshAnimationOnly() {
        setRefreshing(true);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void finishLoadMore() {
        loading = false;
    }

    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
    }
}
