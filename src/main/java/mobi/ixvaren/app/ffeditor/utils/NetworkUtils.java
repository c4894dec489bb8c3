/*
 * Static helpers for HTTP requests through the app's shared Volley request queue, plus URL
 * parsing. Request methods report failures to the DownloadCallback with negative codes, while
 * StringResponseListener and StringErrorListener deliver the queued request's outcome.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.FFApp;

public class NetworkUtils {
    /**
     * The Volley error is ignored, so every failure maps to the same generic message.
     */
    static String getErrorMessage(Context context, VolleyError err) {
        return context.getString(R.string.str_comm_err);
    }

    /**
     * Calls back at once with -1 when there is no network, or with -2 if building or queuing the
     * request throws. Otherwise the result arrives later through the two listeners. A null
     * callback silences both early errors.
     */
    public static void postRequest(Context context, String url, Map<String, String> params, final String tag, final DownloadCallback callback) {
        if (AppUtils.isNetworkAvailable()) {
            try {
                Request<String> strReq = new StringPostRequest(Request.Method.POST, url, new StringResponseListener(callback),
                        new StringErrorListener(callback, context), params);
                // Volley's 3000 ms timeout with one retry and a backoff multiplier of 1.0, so the
                // timeout stays 3000 ms on the retry.
                strReq.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
                FFApp.getInstance().getRequestQueue().add(strReq);
            } catch (Exception ex) {
                if (callback != null) {
                    callback.onResult(-2, context.getString(R.string.str_server_err));
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(-1, context.getString(R.string.str_invalid_network_err));
            }
        }
    }

    /**
     * Same error codes as postRequest, but this request keeps Volley's default retry policy.
     */
    public static void getRequest(Context context, String url, final DownloadCallback callback) {
        if (AppUtils.isNetworkAvailable()) {
            try {
                StringRequest strReq = new StringRequest(Request.Method.GET,
                        url, new StringResponseListener(callback), new StringErrorListener(callback, context));
                FFApp.getInstance().getRequestQueue().add(strReq);
            } catch (Exception ex) {
                if (callback != null) {
                    callback.onResult(-2, context.getString(R.string.str_server_err));
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(-1, context.getString(R.string.str_invalid_network_err));
            }
        }
    }

    public static String extractUrl(String body) {
        Pattern pt = Pattern.compile("(http[s]?:\\/\\/([\\w-]+\\.)+[\\w-]+([\\w-./?%&*=]*))");
        Matcher m = pt.matcher(body);
        if (m.find()) {
            return m.group();
        }
        return null;
    }

    /**
     * Trims url and puts "http://" before it when it has no scheme; an empty url stays empty.
     */
    public static String normalizeUrl(String url) {
        url = url.trim();
        if (url.length() > 0 && !url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            url = "http://" + url;
        }
        return url;
    }
}
