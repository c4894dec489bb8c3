/*
 * Confirm button for scaling. It pauses playback and encodes only when scale differs from 1;
 * otherwise a short toast asks for a different rate.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.widget.Toast;

import mobi.drs.app.R;

class ScaleOkClickListener implements View.OnClickListener {
    final ScaleController controller;

    ScaleOkClickListener(ScaleController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Exact float comparison, so any seek value that leaves scale exactly at 1 counts as
        // unchanged.
        if (controller.scale != 1) {
            controller.videoView.pauseVideo();
            controller.applyScale();
        } else {
            Toast.makeText(controller.activity, controller.activity.getString(R.string.str_change_scale_rate), Toast.LENGTH_SHORT).show();
        }
    }}
