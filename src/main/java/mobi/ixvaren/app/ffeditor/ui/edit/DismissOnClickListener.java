/*
 * Click handler that sets the owning SplitPanel's splitType to 2, shows the up-down icon for it
 * and closes the type popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class DismissOnClickListener implements View.OnClickListener {
    private final SplitPanel owner;

    DismissOnClickListener(SplitPanel splitPanel) {
        this.owner = splitPanel;
    }

    @Override
    public void onClick(View v) {
        owner.splitType = 2;
        owner.typeIcon.setImageResource(R.mipmap.ic_up_down_48px);
        owner.typePopup.dismiss();
    }
}
