package mobi.ixvaren.app.ffeditor.views;

import mobi.ixvaren.app.ffeditor.upload.UploadTask;

/**
 * The keyframe check was stopped: nothing is known, so zeros are reported (listeners then warn of
 * nothing).
 */
class KeyframeFailureListener implements UploadTask.CancelListener {
    final KeyframeProcessor processor;

    KeyframeFailureListener(KeyframeProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onCancel() {
        if (processor.resultListener != null) {
            processor.resultListener.onResult(0, 0, 0, 0);
        }
    }
}
