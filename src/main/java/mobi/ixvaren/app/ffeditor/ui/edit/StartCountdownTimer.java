/*
 * Drives the countdown before recording for AudioRecordController. Each tick shows the whole
 * seconds left. On finish it swaps the start layout for the record layout, shows stop, restarts
 * the video, starts AudioRecorder on the controller's path and then calls startTimers.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.os.CountDownTimer;
import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.AudioRecorder;

/** Counts 3, 2, 1; then records over the video played from its start. */
class StartCountdownTimer extends CountDownTimer {
    final AudioRecordController controller;

    StartCountdownTimer(AudioRecordController controller, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Adding 999 rounds up, so 2400 ms left shows 3 and 1 ms shows 1.
        controller.startText.setText(String.valueOf((millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        controller.startLayout.setVisibility(View.GONE);
        controller.recordLayout.setVisibility(View.VISIBLE);
        controller.stopButton.setVisibility(View.VISIBLE);
        // Seeking to 0 just before playing and recording keeps the take aligned with the video
        // start, which PlaybackStopListener relies on when it places the track at 0.
        controller.video.seekTo(0);
        controller.video.playVideo();
        AudioRecorder.start(controller.path);
        controller.startTimers();
    }
}
