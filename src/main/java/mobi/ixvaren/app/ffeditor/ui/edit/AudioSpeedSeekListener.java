/*
 * While the bar is dragged, the label shows the speed for its value. On release, the popup closes
 * and that speed goes to the editor. Both paths go through speed(), so the label and the applied
 * value agree.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

class AudioSpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AudioEditor editor;
    final TextView valueTv;

    AudioSpeedSeekListener(AudioEditor editor, TextView valueTv) {
        this.editor = editor;
        this.valueTv = valueTv;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, progress 150 shows 1.5x. Locale.ROOT keeps a dot as the decimal separator.
        valueTv.setText(String.format(Locale.ROOT, "%.1fx", speed(progress)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        editor.speedPopup.dismiss();
        editor.setSpeed(speed(seekBar.getProgress()));
    }

    /** Bar 0..200 is speed progress / 100, kept within atempo's 0.5..2.0. */
    static float speed(int progress) {
        // For example, progress 30 gives 0.3, which is raised to 0.5, and progress 250 gives 2.5,
        // which is capped at 2.0.
        return Math.max(0.5f, Math.min(2f, progress / 100f));
    }
}
