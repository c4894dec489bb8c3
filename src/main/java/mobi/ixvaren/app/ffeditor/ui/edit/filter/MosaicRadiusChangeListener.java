/*
 * Copies the bar's progress into the panel's mosaic radius and shows the number beside the bar.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import android.widget.SeekBar;
import android.widget.TextView;

/** Mosaic radius 0..2. */
class MosaicRadiusChangeListener implements SeekBar.OnSeekBarChangeListener {
    final MosaicPanel panel;
    final TextView valueTv;

    MosaicRadiusChangeListener(MosaicPanel panel, TextView valueTv) {
        this.panel = panel;
        this.valueTv = valueTv;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The value is stored without clamping, so the bar's own maximum sets the upper limit.
        // fromUser is ignored.
        panel.mosaicRadius = progress;
        valueTv.setText("" + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
