/*
 * A CountDownTimer that copies the recorder level into the controller's volume bar on each tick.
 * It does nothing when it finishes.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.os.CountDownTimer;

import mobi.ixvaren.app.ffeditor.utils.AudioRecorder;

/** Shows the microphone level every 100 ms. */
class VolumeTimer extends CountDownTimer {
    final AudioRecordController controller;

    VolumeTimer(AudioRecordController controller, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // getLevel is a static call, so it reads AudioRecorder's shared level rather than a value
        // held by this controller.
        controller.volumeBar.setProgress(AudioRecorder.getLevel());
    }

    @Override
    public void onFinish() {
    }
}
