package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import mobi.ixvaren.app.ffeditor.utils.frame.FrameProcessTask;

/** Hands the frame task's reports to the UI thread; once all frames are filtered, encoding starts. */
class FrameProcessCallback implements FrameProcessTask.ProcessListener {
    final FilterPanel panel;

    FrameProcessCallback(FilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgress(int current, int total) {
        panel.activity.runOnUiThread(new ProgressRunnable(this, current, total));
    }

    @Override
    public void onError(Throwable t) {
        panel.activity.runOnUiThread(new ErrorRunnable(this, t));
    }

    @Override
    public void onDone() {
        panel.activity.runOnUiThread(() -> {
            panel.progressDialog.dismiss();
            panel.startEncoding();
        });
    }
}
