/*
 * Moves the resize dialog's pager back one page, then refreshes the buttons for the page now
 * shown.
 */
package mobi.ixvaren.app.ffeditor.ui.resize;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
    final ResizeDialog dialog;

    PrevClickListener(ResizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.viewPager.setCurrentItem(dialog.viewPager.getCurrentItem() - 1);
        dialog.updateButtons();
    }
}
