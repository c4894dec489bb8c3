package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview, not served): a RecyclerView that wraps
 * its adapter between a refresh header row (position 0) and a load-more footer row, asks its
 * LoadingListener for a refresh (refresh()) or the next page (scrolled to the end and idle), and
 * shows the state in those rows. As in the original, item changes of the inner adapter are passed
 * on unshifted, so callers add 1 for the header.
 */
public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;

    private LoadingListener loadingListener;
    private Adapter inner;
    private final WrapAdapter wrapAdapter = new WrapAdapter();
    private final DataObserver observer = new DataObserver();
    private final TextView header;
    private final TextView footer;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean noMore;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        header = row(context, "Refreshing...");
        footer = row(context, "Loading...");
    }

    private static TextView row(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(0, 20, 0, 20);
        view.setGravity(android.view.Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) inner.unregisterAdapterDataObserver(observer);
        inner = adapter;
        adapter.registerAdapterDataObserver(observer);
        super.setAdapter(wrapAdapter);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) footer.setVisibility(View.GONE);
    }

    /** Shows the refresh header and asks the listener to reload. */
    public void refresh() {
        // Here the header appears and the listener's onRefresh runs only through this call; the
        // XRecyclerView library also starts a refresh when the user pulls the list down past its
        // header.
        if (loadingListener != null) {
            refreshing = true;
            header.setVisibility(View.VISIBLE);
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        header.setVisibility(View.GONE);
    }

    public void loadMoreComplete() {
        loadingData = false;
        if (!noMore) footer.setVisibility(View.GONE);
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        footer.setText(noMore ? "No more" : "Loading...");
        footer.setVisibility(noMore ? View.VISIBLE : View.GONE);
    }

    /** Ends any refresh or load-more and allows loading more again. */
    public void reset() {
        setNoMore(false);
        loadMoreComplete();
        refreshComplete();
    }

    public void destroy() {
        if (inner != null) inner.unregisterAdapterDataObserver(observer);
        loadingListener = null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingData || noMore || refreshing || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        if (manager.getChildCount() > 0 && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            loadingData = true;
            footer.setText("Loading...");
            footer.setVisibility(View.VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return (inner == null ? 0 : inner.getItemCount()) + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_HEADER;
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return inner.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            int type = getItemViewType(position);
            return type == TYPE_HEADER || type == TYPE_FOOTER ? NO_ID : inner.getItemId(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View view = viewType == TYPE_HEADER ? header : footer;
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                return new ViewHolder(view) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type != TYPE_HEADER && type != TYPE_FOOTER) inner.onBindViewHolder(holder, position - 1);
        }
    }

    /**
     * Only full-set and range-change notices reach the wrap adapter in this stub; the library's
     * observer also passes on item inserts, removals and moves.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }
    }
}
