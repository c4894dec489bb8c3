/*
 * Stores the bar position on the ASCII controller as its frame rate and shows it in the label.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;
import android.widget.TextView;

/** Frames per second for the conversion, at least 1. */
class FrameRateSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AsciiController controller;
    final TextView valueTv;

    FrameRateSeekListener(AsciiController controller, TextView valueTv) {
        this.controller = controller;
        this.valueTv = valueTv;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Position 0 is raised to 1, so progress 0 gives 1 and progress 15 gives 15. The label
        // shows the clamped value.
        controller.frameRate = Math.max(1, progress);
        valueTv.setText("" + controller.frameRate);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
