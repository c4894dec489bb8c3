package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.ui.resize.ResizeDialog;

/** After a GIF was converted and opened: the resize dialog in GIF mode. */
class OpenGifRunnable implements Runnable {
    final VideoActivity activity;
    final String gifPath;

    OpenGifRunnable(VideoActivity activity, String gifPath) {
        this.activity = activity;
        this.gifPath = gifPath;
    }

    @Override
    public void run() {
        new ResizeDialog(activity, activity.videoPath, gifPath).show();
    }
}
