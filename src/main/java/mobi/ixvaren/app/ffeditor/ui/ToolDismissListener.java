/*
 * When the tools popup closes, resets the tool button's background to module_selector and calls
 * clearAllEditing on the tool adapter.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.PopupWindow;

import mobi.drs.app.R;

class ToolDismissListener implements PopupWindow.OnDismissListener {
    final VideoActivity activity;

    ToolDismissListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.toolBtn.setBackgroundResource(R.drawable.module_selector);
        activity.toolAdapter.clearAllEditing();
    }
}
