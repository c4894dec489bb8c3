/*
 * Opens the rotate choice popup at the bottom of the container, lifted by the root bar's measured
 * height so it sits above that bar.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

class RotatePopupClickListener implements View.OnClickListener {
    final RotateController owner;

    RotatePopupClickListener(RotateController rotateController) {
        owner = rotateController;
    }

    @Override
    public void onClick(View view) {
        owner.rotatePopup.showAtLocation(owner.container, Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
