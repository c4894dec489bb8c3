/*
 * Applies one page of remote tool search results to RemoteToolActivity. Code 1 means success, and
 * msg is then JSON that Gson parses into a list; refreshFlag 0 replaces the list, while any other
 * value appends to it. Any other code is a failure and leaves the list and the page number
 * unchanged. The list view's reset runs on both paths.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.DownloadCallback;

class RemoteSearchCallback implements DownloadCallback {
    final RemoteToolActivity activity;
    final int requestedPage;
    final int refreshFlag;

    RemoteSearchCallback(RemoteToolActivity activity, int requestedPage, int refreshFlag) {
        this.activity = activity;
        this.requestedPage = requestedPage;
        this.refreshFlag = refreshFlag;
    }

    @Override
    public void onResult(int code, String msg) {
        // A reply that comes after the screen has closed finds no list to fill.
        if (activity.xRecyclerView == null) return;
        if (code == 1) {
            // The page only advances after success, so after a failure it still holds the last
            // page that loaded.
            activity.page = requestedPage;
            List remoteToolItems = activity.gson.fromJson(msg,
                    new RemoteListTypeToken(this).getType());

            // Only a replacing load shows the no-data text for an empty result; an append with
            // zero items leaves errorTv as it was.
            if (refreshFlag == 0) {
                activity.remoteList.clear();
                activity.remoteList.addAll(remoteToolItems);
                activity.adapter.notifyDataSetChanged();
                if (activity.remoteList.size() == 0) {
                    activity.errorTv.setVisibility(View.VISIBLE);
                    activity.errorTv.setText(activity.getString(R.string.str_remote_search_no_data));
                } else {
                    activity.errorTv.setVisibility(View.INVISIBLE);
                }
            } else {
                activity.remoteList.addAll(remoteToolItems);
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            // Network errors are shown only when requestedPage is 1; other pages fail silently.
            if (requestedPage == 1) {
                activity.errorTv.setText(activity.getResources().getString(R.string.str_invalid_network_err) + activity.getString(R.string.str_click_to_retry));
                activity.errorTv.setVisibility(View.VISIBLE);
            }
        }
        // Called on success and failure alike, once the null check above has passed.
        activity.xRecyclerView.reset();
    }
}
