/*
 * Shows the volume as a percentage while the bar moves. The value is applied to the editor only
 * when the touch ends.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;
import android.widget.TextView;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AudioEditor editor;
    final TextView valueTv;

    VolumeSeekListener(AudioEditor editor, TextView valueTv) {
        this.editor = editor;
        this.valueTv = valueTv;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label is progress times two: 50 reads 100% and 100 reads 200%, matching the volume
        // applied on release.
        valueTv.setText(progress * 2 + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Bar 0..100 gives volume 0..2.0; 50 keeps the track as it is.
        editor.volumePopup.dismiss();
        // For example, progress 25 gives 0.5, which the label showed as 50%.
        editor.setVolume(seekBar.getProgress() / 50f);
    }
}
