/*
 * Forwards a click on whatever view it is attached to, passing the stored TouchView to the delete
 * listener instead of the clicked view.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.View;

class ViewDeleteClickListener implements View.OnClickListener {
    final TouchView touchView;
    final TouchView.OnDeleteClickListener listener;

    ViewDeleteClickListener(TouchView touchView, TouchView.OnDeleteClickListener listener) {
        this.touchView = touchView;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(touchView);
    }
}
