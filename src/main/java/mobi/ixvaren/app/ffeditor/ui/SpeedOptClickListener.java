package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

/** GIF export in speed mode (no palette pass). */
class SpeedOptClickListener implements View.OnClickListener {
    final VideoActivity activity;

    SpeedOptClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exportPopup.dismiss();
        activity.exportGif(false);
    }
}
