/*
 * Calls showLabel on its TouchText for each click it receives.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.View;

class TextOkClickListener implements View.OnClickListener {
    final TouchText touchText;

    TextOkClickListener(TouchText touchText) {
        this.touchText = touchText;
    }

    @Override
    public void onClick(View v) {
        touchText.showLabel();
    }
}
