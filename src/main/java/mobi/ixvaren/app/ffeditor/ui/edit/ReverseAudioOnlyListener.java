/*
 * A tap calls runReverse on the owner with code 2. The four option listeners differ only in the
 * code they pass.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * Reverse option 3 (code 2, see ReverseController.addReverseArgs).
 */
class ReverseAudioOnlyListener implements View.OnClickListener {
    final ReverseController owner;

    ReverseAudioOnlyListener(ReverseController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.runReverse(2);
    }
}
