/*
 * Cancel button of the ASCII controller. The activity's processCancel handles the cancellation.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class AsciiCancelClickListener implements View.OnClickListener {
    final AsciiController controller;

    AsciiCancelClickListener(AsciiController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.activity.processCancel();
    }
}
