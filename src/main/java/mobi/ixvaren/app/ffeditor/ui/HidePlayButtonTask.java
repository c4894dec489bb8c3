package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

/** Hides the play button and the progress bar; a tap on the video shows them again. */
class HidePlayButtonTask implements Runnable {
    final VideoActivity activity;

    HidePlayButtonTask(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playImage.setVisibility(View.INVISIBLE);
        activity.videoProgressBarParent.setVisibility(View.INVISIBLE);
    }
}
