/*
 * Sets SplitPanel to layout 1, where SplitPanel's filter places three inputs side by side. It also
 * updates the type button icon and closes the type popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class LeftMiddleRightTypeClickListener implements View.OnClickListener {
    final SplitPanel splitPanel;

    LeftMiddleRightTypeClickListener(SplitPanel splitPanel) {
        this.splitPanel = splitPanel;
    }

    @Override
    public void onClick(View view) {
        this.splitPanel.splitType = 1;
        this.splitPanel.typeIcon.setImageResource(R.mipmap.ic_left_m_right_48px);
        this.splitPanel.typePopup.dismiss();
    }
}
