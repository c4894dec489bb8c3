package mobi.ixvaren.app.ffeditor.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

class CloseCancelListener implements SweetAlertDialog.OnSweetClickListener {
    final VideoActivity activity;

    CloseCancelListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
    }
}
