package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.utils.frame.FrameProcessTask;

/**
 * Follows the style frame task (on its thread) and hands each step to the main thread: progress
 * into the dialog, an error into the dialog, and when all frames are done the video is rebuilt.
 */
class StyleDoneCallback implements FrameProcessTask.ProcessListener {
    final VideoActivity activity;

    StyleDoneCallback(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int current, int total) {
        activity.handler.post(new ProgressUpdateRunnable(this, current, total));
    }

    @Override
    public void onError(Throwable t) {
        activity.handler.post(new ErrorUploadTask(this, t));
    }

    @Override
    public void onDone() {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.progressDialog.dismiss();
                activity.exportVideo();
            }
        });
    }
}
