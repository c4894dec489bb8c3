/*
 * Click handler in the split panel's type popup: sets split type 3, shows the matching icon and
 * closes the popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class ModeThreeListener implements View.OnClickListener {
    final SplitPanel menu;

    ModeThreeListener(SplitPanel menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.splitType = 3;
        menu.typeIcon.setImageResource(R.mipmap.ic_up_m_down_48px);
        menu.typePopup.dismiss();
    }
}
