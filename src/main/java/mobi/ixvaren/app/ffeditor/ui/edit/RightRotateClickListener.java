/*
 * Selects right rotation for the rotate controller, shows the matching icon on its button and
 * closes the choice popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class RightRotateClickListener implements View.OnClickListener {
    final RotateController owner;

    RightRotateClickListener(RotateController rotateController) {
        owner = rotateController;
    }

    @Override
    public void onClick(View view) {
        // Rotation 1 is the right-rotate choice; the left-rotate listener sets 0.
        owner.rotation = 1;
        owner.rotateBtnImg.setImageResource(R.mipmap.ic_right_rotate_48px);
        owner.rotatePopup.dismiss();
    }
}
