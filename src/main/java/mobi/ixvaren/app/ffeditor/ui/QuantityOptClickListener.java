package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

/** GIF export in quality mode (own palette). */
class QuantityOptClickListener implements View.OnClickListener {
    final VideoActivity activity;

    QuantityOptClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exportPopup.dismiss();
        activity.exportGif(true);
    }
}
