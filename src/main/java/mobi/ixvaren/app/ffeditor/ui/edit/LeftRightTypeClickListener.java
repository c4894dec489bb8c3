/*
 * Sets SplitPanel to layout 0, where two inputs sit side by side. It also swaps the type button
 * icon and dismisses the type popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class LeftRightTypeClickListener implements View.OnClickListener {
    final SplitPanel splitPanel;

    LeftRightTypeClickListener(SplitPanel splitPanel) {
        this.splitPanel = splitPanel;
    }

    @Override
    public void onClick(View view) {
        this.splitPanel.splitType = 0;
        this.splitPanel.typeIcon.setImageResource(R.mipmap.ic_left_right_48px);
        this.splitPanel.typePopup.dismiss();
    }
}
