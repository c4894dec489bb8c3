package mobi.ixvaren.app.ffeditor.ui;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Pull to refresh reloads the first page (replacing the list); scrolling to the end appends the
 * next page.
 */
class ListLoadingListener implements XRecyclerView.LoadingListener {
    final RemoteToolActivity activity;

    ListLoadingListener(RemoteToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadList(1, 0);
    }

    @Override
    public void onLoadMore() {
        activity.loadList(activity.page + 1, 1);
    }
}
