/*
 * Choosing no fill clears the panel's filled flag, shows the no-fill label and closes the colour
 * popup, in that order.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

/**
 * Polygons drawn as outlines only.
 */
class NoFillClickListener implements View.OnClickListener {
    final FillColorPanel owner;

    NoFillClickListener(FillColorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.filled = false;
        owner.typeLabel.setText(R.string.str_no_fill);
        owner.monoColorPopup.dismiss();
    }
}
