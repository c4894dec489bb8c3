package mobi.ixvaren.app.ffeditor.tasks;

import android.os.AsyncTask;

import org.greenrobot.eventbus.EventBus;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import mobi.ixvaren.app.ffeditor.event.VideoLinksFoundEvent;
import mobi.ixvaren.app.ffeditor.ui.model.DownloadItem;

/**
 * Probes each video link with a HEAD request for its size and posts the reachable ones as a
 * VideoLinksFoundEvent on the main thread.
 */
public class VideoLinkTask extends AsyncTask<Void, Void, List<DownloadItem>> {
    private final List<String> links;

    public VideoLinkTask(List<String> links) {
        this.links = links;
    }

    @Override
    protected List<DownloadItem> doInBackground(Void... voids) {
        List<DownloadItem> items = new ArrayList<>();
        for (String link : links) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(link).openConnection();
                conn.setRequestMethod("HEAD");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                if (conn.getResponseCode() / 100 == 2) {
                    items.add(new DownloadItem(link, Math.max(0, conn.getContentLengthLong())));
                }
                conn.disconnect();
            } catch (Exception e) {
                // unreachable or not an absolute http(s) link: not offered
            }
        }
        return items;
    }

    @Override
    protected void onPostExecute(List<DownloadItem> items) {
        EventBus.getDefault().post(new VideoLinksFoundEvent(items));
    }
}
