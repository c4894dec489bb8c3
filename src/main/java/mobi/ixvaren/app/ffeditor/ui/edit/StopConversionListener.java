package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mobi.ixvaren.app.ffeditor.utils.ascii.AsciiConvertThread;

/** The progress dialog's stop button: ends the frame conversion and closes the dialog. */
class StopConversionListener implements SweetAlertDialog.OnSweetClickListener {
    final AsciiController controller;
    final AsciiConvertThread thread;

    StopConversionListener(AsciiController controller, AsciiConvertThread thread) {
        this.controller = controller;
        this.thread = thread;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        thread.interrupt();
        dialog.dismissWithAnimation();
    }
}
