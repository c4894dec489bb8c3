/*
 * Switches the ASCII editor to coloured output, shows that choice in its label and closes the type
 * popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class ColorfulClickListener implements View.OnClickListener {
    final AsciiController owner;

    ColorfulClickListener(AsciiController asciiController) {
        owner = asciiController;
    }

    @Override
    public void onClick(View view) {
        owner.colored = true;
        owner.typeText.setText(R.string.str_colorful);
        owner.monoColorPopup.dismiss();
    }
}
