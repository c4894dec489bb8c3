package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * OK of the keyframe editor: re-encodes with the chosen interval.
 */
class KeyframeOkClickListener implements View.OnClickListener {
    final KeyframeController owner;

    KeyframeOkClickListener(KeyframeController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.applyInterval();
    }
}
