/*
 * Picks the up-down flip on the controller: sets flipType to 1, shows the matching icon and closes
 * the popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class FlipVerticalListener implements View.OnClickListener{
    FlipVerticalListener(FlipController controller) {
        this.controller = controller;
    }

    final FlipController controller;

    @Override
    public void onClick(View v) {
        controller.flipType = 1;
        controller.flipIcon.setImageResource(R.mipmap.ic_flip_up_down_48px);
        controller.flipPopup.dismiss();
    }
}
