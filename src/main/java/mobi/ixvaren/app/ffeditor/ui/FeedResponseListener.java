package mobi.ixvaren.app.ffeditor.ui;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.ixvaren.app.ffeditor.beans.FeedBean;
import mobi.ixvaren.app.ffeditor.utils.DownloadCallback;

/**
 * The server answers with this user's feedback so far (a JSON array of FeedBean), which the list
 * then shows; a reply that is no such list still counts as sent, and the text sent is listed.
 */
class FeedResponseListener implements Response.Listener<String> {
    final FeedActivity activity;
    final String feed;
    final DownloadCallback callback;

    FeedResponseListener(FeedActivity activity, String feed, DownloadCallback callback) {
        this.activity = activity;
        this.feed = feed;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        List<FeedBean> feeds = null;
        try {
            feeds = new Gson().fromJson(response, new TypeToken<List<FeedBean>>() {}.getType());
        } catch (Exception e) {
        }
        if (feeds != null) {
            activity.feedList.clear();
            activity.feedList.addAll(feeds);
        } else {
            activity.feedList.add(new FeedBean(String.valueOf(System.currentTimeMillis()), feed));
        }
        activity.adapter.notifyDataSetChanged();
        callback.onResult(1, response);
    }
}
