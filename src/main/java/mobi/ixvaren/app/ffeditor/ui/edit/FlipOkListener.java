/*
 * Sends the OK click to the flip controller's applyFlip, which does all the work.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * OK of the flip editor.
 */
class FlipOkListener implements View.OnClickListener {
    final FlipController owner;

    FlipOkListener(FlipController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.applyFlip();
    }
}
