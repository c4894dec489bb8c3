/*
 * Selects left rotation for the rotate controller by setting its rotation field, shows the
 * matching icon on its button and closes the choice popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class RotateResetClickListener implements View.OnClickListener {
    final RotateController owner;

    RotateResetClickListener(RotateController rotateController) {
        owner = rotateController;
    }

    @Override
    public void onClick(View view) {
        // Rotation 0 is the left-rotate choice (rotate=-PI/2), shown with its icon.
        owner.rotation = 0;
        owner.rotateBtnImg.setImageResource(R.mipmap.ic_left_rotate_48px);
        owner.rotatePopup.dismiss();
    }
}
