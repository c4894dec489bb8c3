package mobi.ixvaren.app.ffeditor.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mobi.ixvaren.app.ffeditor.utils.DownloadCallback;

/**
 * A failed post reports code 0 with the error text, so the text stays for a resend.
 */
class FeedErrorListener implements Response.ErrorListener {
    final FeedActivity activity;
    final DownloadCallback callback;

    FeedErrorListener(FeedActivity activity, DownloadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult(0, String.valueOf(error.getMessage()));
    }
}
