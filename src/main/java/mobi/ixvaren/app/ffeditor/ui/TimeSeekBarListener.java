/*
 * Turns the seek bar's progress into the per-image duration in seconds. It stores the value on the
 * activity and shows it in the label.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import mobi.drs.app.R;

/**
 * Progress is tenths of a second per image (10 = 1.0 s); 0 counts as 0.1 s, as encodeVideo
 * divides by it.
 */
class TimeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ConvertActivity activity;
    final TextView valueText;

    TimeSeekBarListener(ConvertActivity activity, TextView valueText) {
        this.activity = activity;
        this.valueText = valueText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, progress 25 gives 2.5 s. Progress 0 is raised to 1 and gives 0.1 s, so
        // frameDuration is never zero.
        activity.frameDuration = Math.max(progress, 1) / 10f;
        // The float duration is formatted through the str_seconds_value string resource.
        valueText.setText(activity.getString(R.string.str_seconds_value, activity.frameDuration));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
