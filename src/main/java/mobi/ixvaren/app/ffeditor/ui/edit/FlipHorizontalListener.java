/*
 * Picks the left-right flip: sets the controller's flipType to 0, swaps its icon to match and
 * closes the flip popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class FlipHorizontalListener implements View.OnClickListener{
    FlipHorizontalListener(FlipController controller) {
        this.controller = controller;
    }

    final FlipController controller;

    @Override
    public void onClick(View v) {
        controller.flipType = 0;
        controller.flipIcon.setImageResource(R.mipmap.ic_flip_left_right_48px);
        controller.flipPopup.dismiss();
    }
}
