/*
 * Volley StringRequest that hands its stored params map to Volley through getParams, which Volley
 * encodes as the form body for POST and PUT requests; the map is kept by reference.
 */
package mobi.ixvaren.app.ffeditor.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A string request that sends params as its form body.
 */
class StringPostRequest extends StringRequest {
    private final Map<String, String> params;

    StringPostRequest(int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
