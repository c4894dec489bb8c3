/*
 * Passes the TouchText itself, not the clicked button, to the delete listener, which must not be
 * null because it is called unchecked.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.View;

class TextDeleteClickListener implements View.OnClickListener {
    final TouchText touchText;
    final TouchText.OnDeleteClickListener listener;

    TextDeleteClickListener(TouchText touchText, TouchText.OnDeleteClickListener listener) {
        this.touchText = touchText;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(touchText);
    }
}
