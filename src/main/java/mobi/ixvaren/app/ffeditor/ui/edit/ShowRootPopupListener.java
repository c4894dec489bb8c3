/*
 * Opens the join panel's orientPopup at the bottom, using the root bar as the anchor and raising
 * the popup by that bar's measured height.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

class ShowRootPopupListener implements View.OnClickListener {
    final JoinPanel owner;

    ShowRootPopupListener(JoinPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.orientPopup.showAtLocation((View) owner.activity.findViewById(R.id.rootBar),
                Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
