/*
 * Volley success listener that passes the response body to the callback as code 1; a null callback
 * drops it.
 */
package mobi.ixvaren.app.ffeditor.utils;

import com.android.volley.Response;

final class StringResponseListener implements Response.Listener<String> {
    final DownloadCallback callback;

    StringResponseListener(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        if (callback != null) {
            callback.onResult(1, response);
        }
    }
}
