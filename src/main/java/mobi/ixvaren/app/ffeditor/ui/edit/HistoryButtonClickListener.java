/*
 * Shows the controller's history popup at the bottom of the screen, raised by the measured height
 * of the rootBar view so it sits above that bar.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

/**
 * Opens the command history.
 */
class HistoryButtonClickListener implements View.OnClickListener {
    final CustomToolController owner;

    HistoryButtonClickListener(CustomToolController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.historyPopup.showAtLocation(v, Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
