// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: a RecyclerView.Adapter over the caller's live list, one layout per row, with load-more and grid span hooks.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private RecyclerView recyclerView;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private int preLoadNumber = 1;
    private SpanSizeLookup spanSizeLookup;
    // One optional header row above the data, at adapter position 0.
    static final int HEADER_VIEW = 0x00000111;
    private View headerView;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    // The list is kept by reference: callers change it and then notify.
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * Unlike the library, which also clears its load-more state here, this keeps it: a request
     * still pending blocks the next one until loadMoreComplete() is called.
     */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * A second call replaces the first header here, while the library adds each header to one
     * shared header row.
     */
    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headerView == null ? 0 : 1;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public View getViewByPosition(int position, int viewId) {
        RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForLayoutPosition(position);
        return holder == null ? null : holder.itemView.findViewById(viewId);
    }

    // Asks for the next page once a row within preLoadNumber of the end is bound, then waits for loadMoreComplete().
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
        if (recyclerView != null) this.recyclerView = recyclerView;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    public int getPreLoadNumber() {
        return preLoadNumber;
    }

    public void setPreLoadNumber(int preLoadNumber) {
        this.preLoadNumber = preLoadNumber;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    public int getItemCount() {
        // The library counts one more row at the end for its load-more view while load more is on
        // and the data is not empty; this stub has no such row.
        return getHeaderLayoutCount() + data.size();
    }

    // Rows keep their position as id, so adapters with stable ids get each row bound to its own item.
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderLayoutCount() ? HEADER_VIEW : dataViewType(position - getHeaderLayoutCount());
    }

    // The view type of a data row; BaseMultiItemQuickAdapter gives its item's type.
    int dataViewType(int dataPosition) {
        return 0;
    }

    // The layout of a view type; BaseMultiItemQuickAdapter looks it up by type.
    int layoutFor(int viewType) {
        return layoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) return (K) new BaseViewHolder(headerView);
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutFor(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (loadMoreEnabled && loadMoreListener != null && !loading && position >= getItemCount() - preLoadNumber) {
            loading = true;
            // Posted: the listener may change the data, which is not allowed while the list lays out.
            holder.itemView.post(loadMoreListener::onLoadMoreRequested);
        }
        if (position >= getHeaderLayoutCount()) convert(holder, data.get(position - getHeaderLayoutCount()));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mContext = recyclerView.getContext();
        if ((spanSizeLookup != null || headerView != null) && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position < getHeaderLayoutCount()) return manager.getSpanCount();
                    return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(manager, position - getHeaderLayoutCount());
                }
            });
        }
    }
}
