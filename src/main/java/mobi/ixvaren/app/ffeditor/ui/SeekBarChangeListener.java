package mobi.ixvaren.app.ffeditor.ui;

import android.widget.SeekBar;

import mobi.ixvaren.app.lib.view.CustVideoView;

/** Dragging a progress bar seeks the video (bar units are ms); the main screen's and the subtitle editor's. */
public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final CustVideoView videoView;

    public SeekBarChangeListener(CustVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
