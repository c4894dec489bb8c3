/*
 * Downloads a URL over HttpURLConnection into DCIM/Camera on a thread started by the constructor,
 * so the download is running as soon as the object exists. The worker writes downloaded, total and
 * status, which are volatile so getProgress on another thread sees current values, and it checks
 * the cancelled flag before each 64 KiB read. A cancel or any exception deletes the partial file
 * and ends in STATUS_FAILED; in either case one event is posted on the main thread.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.ixvaren.app.ffeditor.event.DownloadCancelledEvent;
import mobi.ixvaren.app.ffeditor.event.DownloadFinishedEvent;

/**
 * Downloads a video into the device's DCIM/Camera folder on its own thread, started by the
 * constructor. Posts DownloadFinishedEvent(path) when done, DownloadCancelledEvent when cancelled
 * or failed, both on the main thread.
 */
public class VideoDownloader implements Runnable {
    private final String url;
    private final File file;
    private volatile boolean cancelled;
    private volatile int downloaded;
    private volatile int total;
    private volatile int status = DownloadManager.STATUS_PENDING;

    public VideoDownloader(Context context, String title, String url, String fileName) {
        this.url = url;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        this.file = new File(dir, fileName);
        new Thread(this, "download " + title).start();
    }

    /** Bytes downloaded, total bytes (0 while unknown) and a DownloadManager STATUS_* value. */
    public int[] getProgress() {
        return new int[]{downloaded, total, status};
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        status = DownloadManager.STATUS_RUNNING;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // An unknown length (-1) is clamped to 0, which getProgress reports as unknown.
            total = (int) Math.max(0, conn.getContentLengthLong());
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[64 * 1024];
                int n;
                // Ends on cancel or when read returns -1 at end of stream; cancelled is checked
                // first, so no further read is made once it is set.
                while (!cancelled && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    downloaded += n;
                }
            }
            conn.disconnect();
        } catch (Exception e) {
            // Any failure, timeouts included, is treated as a cancel so the cleanup below deletes
            // the partial file and reports STATUS_FAILED.
            cancelled = true;
        }
        if (cancelled) {
            file.delete();
            status = DownloadManager.STATUS_FAILED;
        } else {
            status = DownloadManager.STATUS_SUCCESSFUL;
        }
        final Object event = cancelled ? new DownloadCancelledEvent() : new DownloadFinishedEvent(file.getAbsolutePath());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
