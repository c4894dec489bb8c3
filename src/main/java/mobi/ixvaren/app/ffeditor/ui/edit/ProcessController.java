package mobi.ixvaren.app.ffeditor.ui.edit;

/**
 * Reports of the polygon frame generator (called on its thread); each goes to the UI thread.
 */
public class ProcessController {
    final FillColorPanel editor;

    ProcessController(FillColorPanel editor) {
        this.editor = editor;
    }

    public void onProgress(int done, int total) {
        editor.activity.runOnUiThread(new ProgressMessageRunnable(this, done, total));
    }

    public void onError(Throwable error) {
        editor.activity.runOnUiThread(new UploadErrorRunnable(this, error));
    }

    public void onFinish() {
        editor.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editor.progressDialog.dismissWithAnimation();
                editor.buildVideo();
            }
        });
    }
}
