package mobi.ixvaren.app.ffeditor.views;

import mobi.ixvaren.app.ffeditor.upload.UploadTask;

/**
 * The re-encode with keyint is done: hands on to the caller's listener.
 */
class PreprocessDoneListener implements UploadTask.DoneListener {
    final KeyframeProcessor processor;
    final int keyint;
    final UploadTask.DoneListener next;

    PreprocessDoneListener(KeyframeProcessor processor, int keyint, UploadTask.DoneListener next) {
        this.processor = processor;
        this.keyint = keyint;
        this.next = next;
    }

    @Override
    public void onDone() {
        if (next != null) {
            next.onDone();
        }
    }
}
