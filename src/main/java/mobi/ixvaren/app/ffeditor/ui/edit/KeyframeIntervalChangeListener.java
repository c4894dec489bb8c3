/*
 * Keeps the keyframe controller's interval in step with the seek bar and shows it in the label
 * next to the bar; the touch start and stop callbacks do nothing.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;

/**
 * Keyframe interval bar: the interval in frames (at least 1).
 */
class KeyframeIntervalChangeListener implements SeekBar.OnSeekBarChangeListener {
    final KeyframeController owner;

    KeyframeIntervalChangeListener(KeyframeController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 is raised to 1, so the interval is never zero. Progress 25 gives 25.
        owner.keyInterval = Math.max(1, progress);
        owner.keyIntervalText.setText("" + owner.keyInterval);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
