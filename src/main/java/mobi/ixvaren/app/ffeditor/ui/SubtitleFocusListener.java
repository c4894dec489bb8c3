package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.AppUtils;

/**
 * While the caption box has the focus its OK button and the keyboard are shown.
 */
class SubtitleFocusListener implements View.OnFocusChangeListener {
    final ConvertActivity activity;

    SubtitleFocusListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.subtitleOkBtn.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        AppUtils.setKeyboardVisible(v, hasFocus);
    }
}
