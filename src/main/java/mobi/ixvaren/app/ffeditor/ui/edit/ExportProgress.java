/*
 * Relays the ASCII converter's progress and errors to ProgressRunnable and AsciiErrorRunnable. On
 * completion it closes the controller's progress dialog and starts buildVideo.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.utils.ascii.AsciiConvertThread;

/**
 * Reports of the ASCII frame converter (called on its thread); each goes to the UI thread.
 */
class ExportProgress implements AsciiConvertThread.Callback {
    final AsciiController controller;

    ExportProgress(AsciiController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgress(int done, int total) {
        controller.activity.runOnUiThread(new ProgressRunnable(this, done, total));
    }

    @Override
    public void onError(Throwable error) {
        controller.activity.runOnUiThread(new AsciiErrorRunnable(this, error));
    }

    @Override
    public void onDone() {
        // The dialog is closed before buildVideo runs, and both happen on the UI thread, where the
        // dialog and views may be touched.
        controller.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.progressDialog.dismissWithAnimation();
                controller.buildVideo();
            }
        });
    }
}
