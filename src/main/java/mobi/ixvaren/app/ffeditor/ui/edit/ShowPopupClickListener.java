/*
 * Opens the join panel's effect popup at the bottom of the screen, raised by the root bar's
 * measured height so it appears just above that bar.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

class ShowPopupClickListener implements View.OnClickListener {
    final JoinPanel owner;

    ShowPopupClickListener(JoinPanel joinPanel) {
        owner = joinPanel;
    }

    @Override
    public void onClick(View view) {
        owner.effectPopup.showAtLocation((View) owner.activity.findViewById(R.id.rootBar), Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
