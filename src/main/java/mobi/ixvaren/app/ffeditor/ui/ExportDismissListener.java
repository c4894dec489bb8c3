/*
 * When the export popup is dismissed, resets the export button's background to the shared
 * module_selector drawable.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.PopupWindow;

import mobi.drs.app.R;

class ExportDismissListener implements PopupWindow.OnDismissListener {
    final VideoActivity activity;

    ExportDismissListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.exportBtn.setBackgroundResource(R.drawable.module_selector);
    }
}
