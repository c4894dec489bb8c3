package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;

class PlayProgressListener implements SeekBar.OnSeekBarChangeListener {
    final SubtitleEditor editor;

    PlayProgressListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            editor.videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
