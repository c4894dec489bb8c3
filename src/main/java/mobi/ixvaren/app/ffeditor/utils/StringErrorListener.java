/*
 * Volley error listener that reports a failed request to the callback as code 0, with a message
 * built by NetworkUtils from the context and the error; a null callback drops the result.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class StringErrorListener implements Response.ErrorListener {
    final DownloadCallback callback;
    final Context context;

    StringErrorListener(DownloadCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onResult(0, NetworkUtils.getErrorMessage(context, error));
        }
    }
}
