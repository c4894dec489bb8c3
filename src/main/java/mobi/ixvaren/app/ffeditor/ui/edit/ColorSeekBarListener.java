/*
 * Turns the colour popup's bar position into a brightness, contrast or saturation value, chosen by
 * the owner's selectedIndex. The value is stored on the owner and shown in its label to one
 * decimal.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;

import java.util.Locale;

/**
 * Colour popup bar, in steps of 0.1: brightness = p/10 - 1 (0..20), contrast = p/10 - 2 (0..40),
 * saturation = p/10 (0..30), by the value the popup was opened for (selectedIndex 0, 1, 2).
 */
class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ColorController owner;

    ColorSeekBarListener(ColorController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float value;
        // Example: progress 15 gives brightness 0.5, contrast -0.5 or saturation 1.5. Any other
        // index returns early, leaving all values and the label unchanged.
        switch (owner.selectedIndex) {
            case 0:
                value = owner.brightness = progress / 10f - 1;
                break;
            case 1:
                value = owner.contrast = progress / 10f - 2;
                break;
            case 2:
                value = owner.saturation = progress / 10f;
                break;
            default:
                return;
        }
        owner.valueView.setText(String.format(Locale.US, "%.1f", value));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
