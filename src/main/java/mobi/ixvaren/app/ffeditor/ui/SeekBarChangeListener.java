package mobi.ixvaren.app.ffeditor.ui;

import android.widget.SeekBar;

/** Dragging the progress bar seeks the video (bar units are ms). */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final VideoActivity activity;

    SeekBarChangeListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.mVideoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
