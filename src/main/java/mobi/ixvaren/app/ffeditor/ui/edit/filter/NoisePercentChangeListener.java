/*
 * Copies the bar's progress into the panel's noise percent and shows it with a percent sign.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import android.widget.SeekBar;
import android.widget.TextView;

/** Noise percent 0..100. */
class NoisePercentChangeListener implements SeekBar.OnSeekBarChangeListener {
    final SapNoisePanel panel;
    final TextView valueTv;

    NoisePercentChangeListener(SapNoisePanel panel, TextView valueTv) {
        this.panel = panel;
        this.valueTv = valueTv;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The value is stored without clamping, so the bar's maximum sets the range. Changes made
        // in code are stored too.
        panel.noisePercent = progress;
        valueTv.setText(progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
