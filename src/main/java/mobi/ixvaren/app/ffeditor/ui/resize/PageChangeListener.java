/*
 * Refreshes the dialog's buttons whenever a page is selected, so swipes update them just as Next
 * and Prev clicks do.
 */
package mobi.ixvaren.app.ffeditor.ui.resize;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final ResizeDialog dialog;

    PageChangeListener(ResizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageSelected(int position) {
        dialog.updateButtons();
    }
}
