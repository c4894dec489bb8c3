/*
 * A tap hands control to the rotate controller's applyRotation; the listener holds nothing but its
 * owner.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * OK of the rotate editor.
 */
class RotateOkClickListener implements View.OnClickListener {
    final RotateController owner;

    RotateOkClickListener(RotateController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.applyRotation();
    }
}
