package mobi.ixvaren.app.ffeditor.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The captions are to be left open in the subtitle editor; then the video is made.
 */
class ManualSubtitleListener implements SweetAlertDialog.OnSweetClickListener {
    final ConvertActivity activity;
    final SweetAlertDialog dialog;

    ManualSubtitleListener(ConvertActivity activity, SweetAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        dialog.dismiss();
        activity.subtitleAuto = false;
        activity.convertImages();
    }
}
