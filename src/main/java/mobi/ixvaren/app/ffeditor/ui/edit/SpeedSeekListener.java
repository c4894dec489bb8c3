package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Speed popup: progress 100 is speed 1; the speed stays within the 0.5..2 that atempo allows, so
 * the re-timed audio keeps the length of the video.
 */
class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SpeedController owner;
    final TextView valueTv;

    SpeedSeekListener(SpeedController owner, TextView valueTv) {
        this.owner = owner;
        this.valueTv = valueTv;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.speed = Math.max(progress, 50) / 100f;
        valueTv.setText(String.format(Locale.US, "%.2f", owner.speed));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
