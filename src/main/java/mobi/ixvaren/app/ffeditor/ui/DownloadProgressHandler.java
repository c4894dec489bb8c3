package mobi.ixvaren.app.ffeditor.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 carries the download progress: arg1 bytes done, arg2 total bytes (0 while unknown).
 */
class DownloadProgressHandler extends Handler {
    final OpenUrlActivity activity;

    DownloadProgressHandler(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && activity.downProgressbar != null) {
            activity.downProgressbar.setIndeterminate(msg.arg2 <= 0);
            if (msg.arg2 > 0) {
                activity.downProgressbar.setMax(msg.arg2);
                activity.downProgressbar.setProgress(msg.arg1);
            }
        }
    }
}
