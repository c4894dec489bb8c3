package mobi.ixvaren.app.ffeditor.ui;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import mobi.ixvaren.app.ffeditor.utils.DownloadCallback;
import mobi.ixvaren.app.ffeditor.views.BarrageView;

/** One page of the server's link list ([{title, url}]) becomes barrages. */
class DownloadListCallback implements DownloadCallback {
    final VideoActivity activity;

    DownloadListCallback(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String msg) {
        if (code != 1) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        List<Map<String, String>> items = new Gson().fromJson(msg, new TypeToken<List<Map<String, String>>>() {
        }.getType());
        for (Map<String, String> item : items) {
            activity.barrageFeed.add(new BarrageView.Tip(item.get("title"), item.get("url")));
        }
    }
}
