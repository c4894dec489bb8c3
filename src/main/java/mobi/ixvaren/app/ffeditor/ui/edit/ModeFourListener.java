/*
 * Click handler in the split panel's type popup: sets split type 4, shows the matching icon and
 * closes the popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class ModeFourListener implements View.OnClickListener {
    final SplitPanel menu;

    ModeFourListener(SplitPanel menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.splitType = 4;
        menu.typeIcon.setImageResource(R.mipmap.ic_quarter_48px);
        menu.typePopup.dismiss();
    }
}
