/*
 * Shows the custom tool history popup at the bottom of the screen, lifted by the bottom bar's
 * measured height so it sits above the bar.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

class ShowBottomBarClickListener implements View.OnClickListener {
    final CustomToolController controller;

    ShowBottomBarClickListener(CustomToolController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // The measured height is 0 until the bar has been laid out, and the popup then sits at the
        // very bottom.
        controller.historyPopup.showAtLocation((View) controller.activity.findViewById(R.id.bottomBar), Gravity.BOTTOM, 0,
                controller.activity.findViewById(R.id.bottomBar).getMeasuredHeight());
    }
}
