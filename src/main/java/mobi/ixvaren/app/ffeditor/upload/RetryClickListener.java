/*
 * Posts the stored ffmpeg log as the "log" parameter to the error endpoint, tagged "error" and
 * with no result callback, then closes the dialog without waiting for the post.
 */
package mobi.ixvaren.app.ffeditor.upload;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

import mobi.ixvaren.app.ffeditor.utils.NetworkUtils;

/**
 * Upload button of the error view: sends the ffmpeg log to the server as an error report.
 */
class RetryClickListener implements SweetAlertDialog.OnSweetClickListener {
    static final String ERROR_URL = "http://api.server.example:10080/ffeditor/error/upload";
    private final UploadListener listener;
    private final String log;

    RetryClickListener(UploadListener listener, String log) {
        this.listener = listener;
        this.log = log;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        Map<String, String> params = new HashMap<>();
        params.put("log", log);
        // The request takes its context from the task held by the listener, so that task must
        // still be set when the button is pressed.
        NetworkUtils.postRequest(listener.task.context, ERROR_URL, params, "error", null);
        dialog.dismissWithAnimation();
    }
}
