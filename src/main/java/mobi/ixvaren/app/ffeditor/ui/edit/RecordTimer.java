package mobi.ixvaren.app.ffeditor.ui.edit;

import android.os.CountDownTimer;

import mobi.ixvaren.app.lib.AppUtils;

/** Shows the time recorded each second and stops at the end of the video. */
class RecordTimer extends CountDownTimer {
    final AudioRecordController controller;

    RecordTimer(AudioRecordController controller, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        controller.recordTimeText.setText(AppUtils.formatTime((int) ((controller.duration - millisUntilFinished) / 1000)));
    }

    @Override
    public void onFinish() {
        controller.stopRecording();
    }
}
