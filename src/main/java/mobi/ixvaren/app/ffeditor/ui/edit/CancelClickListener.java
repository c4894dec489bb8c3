package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * Cancel button of an editor: leaves the tool, back to the play screen.
 */
class CancelClickListener implements View.OnClickListener {
    final BaseEditor owner;

    CancelClickListener(BaseEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.processCancel();
    }
}
