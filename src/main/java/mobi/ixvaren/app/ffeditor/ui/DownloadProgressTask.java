package mobi.ixvaren.app.ffeditor.ui;

/**
 * Run every second while a download runs: hands its progress to the activity's handler.
 */
class DownloadProgressTask implements Runnable {
    final OpenUrlActivity activity;

    DownloadProgressTask(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.postDownloadProgress();
    }
}
