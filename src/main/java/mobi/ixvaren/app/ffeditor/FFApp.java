package mobi.ixvaren.app.ffeditor;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import mobi.ixvaren.app.ffeditor.utils.AppUtils;

public class FFApp extends Application {
    private static FFApp instance;
    private RequestQueue requestQueue;

    public static FFApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActiveAndroid.initialize(this);
        AppUtils.init(this);
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // built as Volley.newRequestQueue does on current Android, without its pre-Gingerbread
            // Apache HttpClient branch (that library is not on the JVM the tests run on)
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}
