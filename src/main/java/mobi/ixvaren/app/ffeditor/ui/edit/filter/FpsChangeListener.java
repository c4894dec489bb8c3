/*
 * Keeps the panel's frame rate in step with the bar and shows the stored value.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import android.widget.SeekBar;
import android.widget.TextView;

/** Frames per second, at least 1. */
class FpsChangeListener implements SeekBar.OnSeekBarChangeListener {
    final FilterPanel panel;
    final TextView valueTv;

    FpsChangeListener(FilterPanel panel, TextView valueTv) {
        this.panel = panel;
        this.valueTv = valueTv;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 is raised to 1, so the rate is never zero, while 24 stays 24. fromUser is
        // ignored.
        panel.frameRate = Math.max(1, progress);
        // The label shows the clamped value, so a bar at 0 reads 1.
        valueTv.setText("" + panel.frameRate);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
