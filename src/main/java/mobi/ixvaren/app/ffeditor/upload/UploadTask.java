/*
 * Runs one FfmpegCommand behind a blocking progress dialog, holding the state that UploadListener
 * reads during the run: context, dialog, optional listeners and a progress speed factor. Each
 * constructor sets a subset of the listeners and leaves the rest null; UploadListener checks the
 * done, error and message listeners for null before calling them. run refuses to start while
 * FfmpegCommand.isRunning() is true, showing a long toast instead. Otherwise it creates a fresh
 * dialog, so progressDialog always refers to the latest started run.
 */
package mobi.ixvaren.app.ffeditor.upload;

import android.content.Context;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import f.a.a.j;

import java.util.Map;

import mobi.drs.app.R;

public class UploadTask {
    Context context;
    DoneListener doneListener;
    SweetAlertDialog progressDialog;
    CancelListener cancelListener;
    ErrorListener errorListener;
    MessageListener messageListener;
    /**
     * Multiplier applied to reported progress in UploadListener.onProgress; 1 leaves it unchanged.
     */
    float speed = 1f;
    private int stopMessageRes = R.string.str_stop;

    /**
     * The label is read when run builds the dialog, so this affects only runs started after the
     * call.
     */
    public void setStopMessage(int id) {
        stopMessageRes = id;
    }

    public UploadTask(Context context, DoneListener listener) {
        this.context = context;
        this.doneListener = listener;
    }

    public UploadTask(Context context, DoneListener doneListener, float speed) {
        this.context = context;
        this.doneListener = doneListener;
        this.speed = speed;
    }

    public UploadTask(Context context, DoneListener listener, CancelListener cancelListener) {
        this.context = context;
        this.doneListener = listener;
        this.cancelListener = cancelListener;
    }

    public UploadTask(Context context, DoneListener listener, CancelListener cancelListener, ErrorListener errorListener) {
        this.context = context;
        this.doneListener = listener;
        this.cancelListener = cancelListener;
        this.errorListener = errorListener;
    }

    public UploadTask(Context context, MessageListener messageListener, DoneListener listener) {
        this.context = context;
        this.doneListener = listener;
        this.messageListener = messageListener;
    }

    public interface DoneListener {
        void onDone();
    }

    public interface ErrorListener {
        void onError(String error);
    }

    public interface MessageListener {
        void onMessage(String title, String line);
    }

    public interface CancelListener {
        void onCancel();
    }

    public void run(FfmpegCommand ffmpegCommand, String tip, int tipRes) {
        // Same as the four-argument form with a null map.
        run(null, ffmpegCommand, tip, tipRes);
    }

    public void run(Map<String, String> map, FfmpegCommand ffmpegCommand, String tip, int tipRes) {
        j runner = j.getInstance(context);
        if(FfmpegCommand.isRunning()) {
            Toast.makeText(context, context.getString(R.string.str_wait_execute), Toast.LENGTH_LONG).show();
            return;
        }
        // A new dialog for each run, made non-cancellable; its stop button goes to
        // ProgressCancelListener.
        progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCancelText(context.getString(stopMessageRes));
        progressDialog.setCancelClickListener(new ProgressCancelListener(this));
        // UploadListener is given this task and reads the dialog and listeners set above.
        ffmpegCommand.execute(map, runner, new UploadListener(this, ffmpegCommand));
    }
}
