package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;

import java.util.Locale;

/**
 * Scale bar: progress 100 is the original size (scale 1); the labels show the scale and the size
 * the video will have (even, as applyScale makes it).
 */
class ScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ScaleController owner;

    ScaleSeekListener(ScaleController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.scale = Math.max(1, progress) / 100f;
        int w = (int) (owner.videoView.getVideoWidth() * owner.scale);
        int h = (int) (owner.videoView.getVideoHeight() * owner.scale);
        owner.scaleText.setText(String.format(Locale.US, "x%.2f", owner.scale));
        owner.scaleSizeText.setText((w + w % 2) + "x" + (h + h % 2));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
