/*
 * A tap calls runReverse on the owner with code 1. The four option listeners differ only in the
 * code they pass.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * Reverse option 2 (code 1, see ReverseController.addReverseArgs).
 */
class ReverseVideoOnlyListener implements View.OnClickListener {
    final ReverseController owner;

    ReverseVideoOnlyListener(ReverseController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.runReverse(1);
    }
}
