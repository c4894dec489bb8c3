/*
 * Stores the bar position on the panel as fps and shows it in the label.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Frame rate of the polygon video (at least 1 frame a second).
 */
class FpsSeekListener implements SeekBar.OnSeekBarChangeListener {
    final FillColorPanel owner;
    final TextView valueTv;

    FpsSeekListener(FillColorPanel owner, TextView valueTv) {
        this.owner = owner;
        this.valueTv = valueTv;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Position 0 is raised to 1, so progress 0 gives fps 1 and progress 24 gives 24. The label
        // shows the clamped value.
        owner.fps = Math.max(1, progress);
        valueTv.setText("" + owner.fps);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
