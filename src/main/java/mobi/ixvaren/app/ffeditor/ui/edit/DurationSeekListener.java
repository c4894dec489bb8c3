/*
 * Shows the seek bar position as a time and, while the user drags, seeks the audio editor's video
 * there; progress is in milliseconds.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;
import android.widget.TextView;

import mobi.ixvaren.app.lib.AppUtils;

class DurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AudioEditor editor;
    final TextView valueTv;

    DurationSeekListener(AudioEditor editor, TextView valueTv) {
        this.editor = editor;
        this.valueTv = valueTv;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Milliseconds to whole seconds; for example, formatTime gets 65 for 65400.
        valueTv.setText(AppUtils.formatTime(progress / 1000));
        // Changes made by code only update the label, so moving the bar from playback does not
        // seek.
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
