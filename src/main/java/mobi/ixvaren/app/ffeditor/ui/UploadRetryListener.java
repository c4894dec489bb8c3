package mobi.ixvaren.app.ffeditor.ui;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.NetworkUtils;

/** Upload button of the error dialog: sends the error to the server as an error report. */
class UploadRetryListener implements SweetAlertDialog.OnSweetClickListener {
    final ErrorUploadTask task;

    UploadRetryListener(ErrorUploadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        Map<String, String> params = new HashMap<>();
        params.put("log", String.valueOf(task.error));
        NetworkUtils.postRequest(task.owner.activity, "http://api.server.example:10080/ffeditor/error/upload", params, "error", null);
        dialog.dismissWithAnimation();
    }
}
