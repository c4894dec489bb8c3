package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

/**
 * Offers the paste popup under the url box while it has focus and the clipboard holds something.
 */
class UrlFocusChangeListener implements View.OnFocusChangeListener {
    final OpenUrlActivity activity;

    UrlFocusChangeListener(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (activity.popupWindow == null) return;
        if (hasFocus && activity.clipboardManager.hasPrimaryClip()) {
            activity.popupWindow.showAsDropDown(activity.urlTv);
        } else {
            activity.popupWindow.dismiss();
        }
    }
}
