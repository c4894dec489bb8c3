package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * Reverse option 1 (code 0, see ReverseController.addReverseArgs).
 */
class Op1Listener implements View.OnClickListener {
    final ReverseController owner;

    Op1Listener(ReverseController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.runReverse(0);
    }
}
