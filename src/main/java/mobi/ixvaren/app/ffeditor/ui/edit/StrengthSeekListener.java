/*
 * Turns the sketch strength bar into a float threshold on the editor and writes it as text next to
 * the bar.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;

import java.util.Locale;

/** Bar 0..100 gives the edge threshold (100 - progress) / 100: more detail to the right; 90 gives 0.10. */
class StrengthSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SketchEditor editor;

    StrengthSeekListener(SketchEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Float division: progress 0 gives 1.00 and 100 gives 0.00. The fromUser flag is ignored,
        // so changes made in code update the value too.
        editor.strength = (100 - progress) / 100f;
        // Locale.ROOT keeps a dot as the decimal separator whatever the device locale.
        editor.strengthText.setText(String.format(Locale.ROOT, "%.2f", editor.strength));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
