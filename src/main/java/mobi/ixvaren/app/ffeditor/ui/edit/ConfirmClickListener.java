/*
 * Starts the panel's split when its OK is pressed.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * OK of the split-screen editor.
 */
class ConfirmClickListener implements View.OnClickListener {
    final SplitPanel owner;

    ConfirmClickListener(SplitPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.split();
    }
}
