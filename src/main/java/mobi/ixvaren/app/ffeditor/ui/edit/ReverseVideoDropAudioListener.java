/*
 * A tap calls runReverse on the owner with code 0. The four option listeners differ only in the
 * code they pass.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * Reverse option 1 (code 0, see ReverseController.addReverseArgs).
 */
class ReverseVideoDropAudioListener implements View.OnClickListener {
    final ReverseController owner;

    ReverseVideoDropAudioListener(ReverseController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.runReverse(0);
    }
}
