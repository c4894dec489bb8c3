/*
 * Copies the bar's progress into the panel's spotlight radius and shows the number beside the bar.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import android.widget.SeekBar;
import android.widget.TextView;

/** Spotlight radius 0..3. */
class SpotlightRadiusChangeListener implements SeekBar.OnSeekBarChangeListener {
    final SpotlightPanel panel;
    final TextView valueTv;

    SpotlightRadiusChangeListener(SpotlightPanel panel, TextView valueTv) {
        this.panel = panel;
        this.valueTv = valueTv;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The value is stored without clamping, so the bar's maximum bounds it. fromUser is
        // ignored, so changes made in code count too.
        panel.spotlightRadius = progress;
        valueTv.setText("" + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
