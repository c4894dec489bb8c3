/*
 * A tap calls runReverse on the owner with code 3. The four option listeners differ only in the
 * code they pass.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * Reverse option 4 (code 3, see ReverseController.addReverseArgs).
 */
class ReverseBothListener implements View.OnClickListener {
    final ReverseController owner;

    ReverseBothListener(ReverseController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.runReverse(3);
    }
}
