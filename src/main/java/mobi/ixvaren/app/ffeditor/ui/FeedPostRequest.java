package mobi.ixvaren.app.ffeditor.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import mobi.ixvaren.app.ffeditor.utils.UserSession;

/**
 * Posts one feedback text as the form fields content and user (this install's id).
 */
class FeedPostRequest extends StringRequest {
    final FeedActivity activity;
    final String feed;

    FeedPostRequest(FeedActivity activity, int method, String url, Response.Listener<String> listener,
                    Response.ErrorListener errorListener, String feed) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.feed = feed;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("content", feed);
        params.put("user", UserSession.getInstance(activity).getId());
        return params;
    }
}
