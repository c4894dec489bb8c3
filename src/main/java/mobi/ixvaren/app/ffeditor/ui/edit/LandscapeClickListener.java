/*
 * Picks landscape orientation, value 1, for the join panel, updates its icon and closes the
 * orientation popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class LandscapeClickListener implements View.OnClickListener {
    final JoinPanel owner;

    LandscapeClickListener(JoinPanel joinPanel) {
        owner = joinPanel;
    }

    @Override
    public void onClick(View view) {
        owner.orientation = 1;
        owner.orientIcon.setImageResource(R.mipmap.ic_landscape_48px);
        owner.orientPopup.dismiss();
    }
}
