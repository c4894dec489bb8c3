/*
 * Starts a speed export only when the chosen speed differs from 1.0. At normal speed there is
 * nothing to change, so it shows a toast asking for another value.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.widget.Toast;

import mobi.drs.app.R;

class SpeedClickListener implements View.OnClickListener {
    final SpeedController editor;

    SpeedClickListener(SpeedController speedController) {
        this.editor = speedController;
    }

    public void onClick(View view) {
        if (this.editor.speed != 1.0f) {
            this.editor.videoView.pauseVideo();
            this.editor.exportSpeedVideo();
            return;
        }
        Toast.makeText(this.editor.activity, this.editor.activity.getString(R.string.str_change_speed_value), Toast.LENGTH_SHORT).show();
    }
}
