package mobi.ixvaren.app.ffeditor.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The captions are to be burnt in at once by the subtitle editor; then the video is made.
 */
class AutoSubtitleListener implements SweetAlertDialog.OnSweetClickListener {
    final ConvertActivity activity;
    final SweetAlertDialog dialog;

    AutoSubtitleListener(ConvertActivity activity, SweetAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        dialog.dismiss();
        activity.subtitleAuto = true;
        activity.convertImages();
    }
}
