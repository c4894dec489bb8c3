package mobi.ixvaren.app.ffeditor.ui.edit;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mobi.ixvaren.app.ffeditor.utils.NetworkUtils;

/** The error dialog's upload button: sends the error text to the server's error log, closes the dialog. */
public class ErrorReportListener implements SweetAlertDialog.OnSweetClickListener {
    final String log;

    public ErrorReportListener(String log) {
        this.log = log;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        Map<String, String> params = new HashMap<>();
        params.put("log", log);
        NetworkUtils.postRequest(dialog.getContext(), "http://api.server.example:10080/ffeditor/error/upload", params, "error", null);
        dialog.dismissWithAnimation();
    }
}
