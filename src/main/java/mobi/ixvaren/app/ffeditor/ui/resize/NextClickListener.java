package mobi.ixvaren.app.ffeditor.ui.resize;

import android.view.View;

/**
 * Trim page -> scale page; the scale page starts the resize and shows the completion page; the
 * completion page closes the dialog.
 */
class NextClickListener implements View.OnClickListener {
    final ResizeDialog dialog;

    NextClickListener(ResizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int page = dialog.viewPager.getCurrentItem();
        if (page >= 2) {
            dialog.dismiss();
            return;
        }
        dialog.viewPager.setCurrentItem(page + 1);
        dialog.updateButtons();
        if (page == 1) {
            dialog.startResize();
        }
    }
}
