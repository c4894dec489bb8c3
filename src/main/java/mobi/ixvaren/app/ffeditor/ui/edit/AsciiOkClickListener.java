/*
 * OK button of the ASCII controller. The controller's startConversion starts the conversion.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class AsciiOkClickListener implements View.OnClickListener {
    final AsciiController controller;

    AsciiOkClickListener(AsciiController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.startConversion();
    }
}
