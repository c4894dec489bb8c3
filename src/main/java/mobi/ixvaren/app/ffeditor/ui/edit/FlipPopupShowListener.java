/*
 * Opens the controller's flip popup at the bottom of its container, lifted by the measured height
 * of rootBar so it sits above that bar.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

class FlipPopupShowListener implements View.OnClickListener{
    FlipPopupShowListener(FlipController controller) {
        this.controller = controller;
    }

    final FlipController controller;

    @Override
    public void onClick(View v) {
        controller.flipPopup.showAtLocation(controller.container, Gravity.BOTTOM, 0, controller.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
