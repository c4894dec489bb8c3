/*
 * Follows one ffmpeg command's run, driving the SweetAlertDialog that UploadTask.run created and
 * passing results to the task's listeners. onStart stamps the start time and resets progress.
 * onProgress writes the percentage and estimated time left into the dialog. onError and onFinish
 * release the screen-on hold, then either turn the dialog into an error view or dismiss it.
 */
package mobi.ixvaren.app.ffeditor.upload;

import android.util.Log;

import com.github.ybq.android.spinkit.Style;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.utils.CacheCleaner;

/**
 * 命令执行回调，更新进度对话框
 */
class UploadListener implements UploadCallback {
    private float progress;
    private long startTime;
    final UploadTask task;
    final FfmpegCommand command;

    UploadListener(UploadTask task, FfmpegCommand command) {
        this.task = task;
        this.command = command;
    }

    @Override
    public void onStart(String title, Style spinner) {
        startTime = System.currentTimeMillis();
        progress = 0;
        this.task.progressDialog.setTitleText(title);
        // The stock progress wheel has no SpinKit styles: it just spins for the new step.
        this.task.progressDialog.getProgressHelper().spin();
        CacheCleaner.keepScreenOn(this.task.context);
    }

    @Override
    public void onProgress(String title, float progress) {
        // The parameter shadows the field; this.progress is the highest value shown so far. The
        // reported value is scaled by task.speed and capped at 1, so at speed 0.5 a reported 0.8
        // becomes 0.4.
        progress = progress * this.task.speed;
        progress = progress > 1 ? 1 : progress;
        // Only a rise updates the text. Since this.progress starts at 0, progress is above 0 here
        // and the division below is never by zero.
        if (progress > this.progress) {
            float estimate = 1.0f - progress;
            this.progress = progress;
            // Time left extrapolates elapsed time linearly: 20 s elapsed at 0.4 gives 20000 / 0.4
            // * 0.6 / 1000 = 30 s.
            int leftTime = (int) ((System.currentTimeMillis() - startTime) / progress * estimate / 1000);
            this.task.progressDialog.setContentText(String.format(this.task.context.getString(R.string.str_process_dialog_info),
                    String.format("%.1f", progress * 100), leftTime));
        }
    }

    @Override
    public void onError(String output) {
        Log.w("err", output);
        CacheCleaner.allowScreenOff();
        // Without an error listener the progress dialog itself turns into the error view with a
        // log upload button; otherwise the listener is told and the dialog is dismissed.
        if (this.task.errorListener == null) {
            this.task.progressDialog.setTitleText(AppUtils.formatErrorMessage(output))
                    .setContentText(this.task.context.getString(R.string.str_upload_info))
                    .setConfirmText(this.task.context.getString(R.string.str_close))
                    .setCancelText(this.task.context.getString(R.string.str_upload))
                    .setCancelClickListener(new RetryClickListener(this, output))
                    .changeAlertType(SweetAlertDialog.WARNING_TYPE);
        } else {
            this.task.errorListener.onError(output);
            this.task.progressDialog.dismissWithAnimation();
        }
    }

    @Override
    public void onFinish() {
        CacheCleaner.allowScreenOff();
        this.task.progressDialog.dismissWithAnimation();
        if (this.task.doneListener != null) {
            // doneListener may be null, depending on the UploadTask constructor used.
            this.task.doneListener.onDone();
        }
    }

    @Override
    public void onMessage(String title, String line) {
        // Every line is logged, and it is forwarded only when a messageListener was given.
        Log.w("xxx", line);
        if (this.task.messageListener != null) {
            this.task.messageListener.onMessage(title, line);
        }
    }
}
