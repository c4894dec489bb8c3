/*
 * Keeps the activity's preview frame rate in step with a seek bar and shows the value in a label
 * formatted with the str_fps string.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import mobi.drs.app.R;

class FpsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoActivity activity;
    final TextView label;

    FpsSeekBarListener(VideoActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled, so the setProgress call below, which reports fromUser as
        // false, does not loop back here.
        if (fromUser) {
            // A drag to 0 is pushed back to 1, so a drag never sets previewFps below 1.
            if (progress < 1) {
                seekBar.setProgress(1);
                progress = 1;
            }
            label.setText(progress + "");
            activity.previewFps = progress;
            label.setText(String.format(activity.getString(R.string.str_fps),
                    activity.previewFps));
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
