/*
 * Stores the beauty level index on the panel and shows it as a one-based number.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import android.widget.SeekBar;
import android.widget.TextView;

/** Beauty preset 0..4. */
class BeautyLevelChangeListener implements SeekBar.OnSeekBarChangeListener {
    final BeautySkinPanel panel;
    final TextView valueTv;

    BeautyLevelChangeListener(BeautySkinPanel panel, TextView valueTv) {
        this.panel = panel;
        this.valueTv = valueTv;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so changes made in code are stored as well.
        panel.levelIndex = progress;
        // The label is one-based: index 0 shows 1 and index 4 shows 5.
        valueTv.setText("" + (progress + 1));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
