/*
 * Click handler that puts the owning FillColorPanel into fill mode: it sets filled, shows the
 * fill-color label and closes the mono-color popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class FillColorClickListener implements View.OnClickListener {
    final FillColorPanel owner;

    FillColorClickListener(FillColorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.filled = true;
        owner.typeLabel.setText(R.string.str_fill_color);
        owner.monoColorPopup.dismiss();
    }
}
