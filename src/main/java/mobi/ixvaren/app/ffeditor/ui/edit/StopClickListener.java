/*
 * One class serves two stop buttons, and the constructor used decides which fields are set. The
 * dialog onClick stops the polygon generator and closes the dialog. The view onClick stops the
 * recorder. Each onClick works only for the instance built by its own constructor.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.poly.PolyGenerator;

/**
 * Stop button: of the polygon progress dialog (stops the generator), or of the recorder.
 */
class StopClickListener implements SweetAlertDialog.OnSweetClickListener, View.OnClickListener {
    final FillColorPanel panel;
    final PolyGenerator generator;
    final AudioRecordController recorder;

    /**
     * For the dialog button only; recorder stays null, so the view onClick cannot be used on this
     * instance.
     */
    StopClickListener(FillColorPanel panel, PolyGenerator generator) {
        this.panel = panel;
        this.generator = generator;
        this.recorder = null;
    }

    /**
     * For the recorder button only; generator is null, so the dialog onClick cannot be used on
     * this instance.
     */
    StopClickListener(AudioRecordController recorder) {
        this.panel = null;
        this.generator = null;
        this.recorder = recorder;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        // The generator is stopped before the dialog starts closing.
        generator.stopGenerate();
        dialog.dismissWithAnimation();
    }

    @Override
    public void onClick(View v) {
        recorder.stopRecording();
    }
}
