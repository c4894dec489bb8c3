package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.upload.UploadTask;

/** Opens the mp4 made from a GIF, then runs the follow-up (if any). */
class GifDoneCallback implements UploadTask.DoneListener {
    final VideoActivity activity;
    final String out;
    final Runnable runAfter;

    GifDoneCallback(VideoActivity activity, String out, Runnable runAfter) {
        this.activity = activity;
        this.out = out;
        this.runAfter = runAfter;
    }

    @Override
    public void onDone() {
        activity.loadVideo(out);
        if (runAfter != null) {
            runAfter.run();
        }
    }
}
