/*
 * When the style popup is dismissed, resets the style button's background to the shared
 * module_selector drawable.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.PopupWindow;

import mobi.drs.app.R;

class StyleDismissListener implements PopupWindow.OnDismissListener {
    final VideoActivity activity;

    StyleDismissListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.styleBtn.setBackgroundResource(R.drawable.module_selector);
    }
}
