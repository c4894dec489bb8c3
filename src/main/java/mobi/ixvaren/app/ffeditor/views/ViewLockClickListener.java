/*
 * Each click flips the TouchView's aspect-ratio lock, so two clicks restore the previous state.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.View;

class ViewLockClickListener implements View.OnClickListener {
    final TouchView touchView;

    ViewLockClickListener(TouchView touchView) {
        this.touchView = touchView;
    }

    @Override
    public void onClick(View v) {
        touchView.setRatioLocked(!touchView.ratioLocked);
    }
}
