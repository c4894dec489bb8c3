/*
 * Switches the ASCII editor to single-colour output, shows that choice in its label and closes the
 * type popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class MonoColorClickListener implements View.OnClickListener {
    final AsciiController owner;

    MonoColorClickListener(AsciiController asciiController) {
        owner = asciiController;
    }

    @Override
    public void onClick(View view) {
        owner.colored = false;
        owner.typeText.setText(R.string.str_monocolor);
        owner.monoColorPopup.dismiss();
    }
}
