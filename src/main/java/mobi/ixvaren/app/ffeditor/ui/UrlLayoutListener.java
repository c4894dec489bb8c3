package mobi.ixvaren.app.ffeditor.ui;

import android.view.ViewTreeObserver;

/**
 * Builds the paste popup once the url box has been measured, since the popup takes its width.
 */
class UrlLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OpenUrlActivity activity;

    UrlLayoutListener(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.urlTv.getMeasuredWidth() > 0) {
            activity.urlTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            activity.setupPopup();
        }
    }
}
