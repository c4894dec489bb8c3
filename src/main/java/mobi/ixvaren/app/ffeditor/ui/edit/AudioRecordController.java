/*
 * Drives a voice-over recording panel over a playing video. prepareRecording shows the start
 * layout, picks a new .aac path and starts a three-second countdown with one-second ticks.
 * startTimers then runs a record timer and a volume timer over the same duration. stopRecording
 * cancels both timers, stops the recorder, pauses the video and swaps the stop button for the
 * confirm layout. The caller's ok and cancel listeners act from that layout. startTimers must run
 * before stopRecording, because stopRecording cancels both timers without checking for null.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.AudioRecorder;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class AudioRecordController {
    TextView startText;
    View startLayout;
    View recordLayout;

    TextView recordTimeText;
    ProgressBar volumeBar;
    private View confirmLayout;
    private View cancelButton;
    private View okButton;

    private View root;
    ImageView stopButton;
    CustVideoView video;
    /**
     * Length handed to both timers as their CountDownTimer millisInFuture, so it is counted in
     * milliseconds.
     */
    int duration;
    private CountDownTimer volumeTimer;
    private CountDownTimer recordTimer;
    /**
     * Output file of the current take; each prepareRecording sets a new one, and getPath returns
     * it.
     */
    String path;

    public AudioRecordController(View root, CustVideoView video, int duration) {
        this.root = root;
        this.video = video;
        this.duration = duration;
        bindViews();
    }

    private void bindViews() {
        startLayout = root.findViewById(R.id.startLayout);
        startText = root.findViewById(R.id.startTv);
        volumeBar = root.findViewById(R.id.volumeBar);
        recordLayout = root.findViewById(R.id.recordLayout);
        recordTimeText = root.findViewById(R.id.recordTimeTv);
        stopButton = root.findViewById(R.id.stopBtn);
        confirmLayout = root.findViewById(R.id.confirmLayout);
        cancelButton = root.findViewById(R.id.cancelBtn);
        okButton = root.findViewById(R.id.okBtn);
        stopButton.setOnClickListener(new StopClickListener(this));
    }

    /**
     * If AudioRecorder.stop throws, the error is only printed and the panel still moves on to the
     * confirm step.
     */
    final void stopRecording() {
        recordTimer.cancel();
        volumeTimer.cancel();
        try {
            AudioRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        video.pauseVideo();
        stopButton.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.VISIBLE);
    }

    final void startTimers() {
        // The record timer ticks every second and the volume timer every 100 ms, so the volume bar
        // updates about ten times for each change of the time text.
        recordTimer = new RecordTimer(this, duration, 1000).start();
        volumeTimer = new VolumeTimer(this, duration, 100).start();
    }

    public String getPath() {
        return path;
    }

    public void setOkClickListener(View.OnClickListener onClickListener) {
        okButton.setOnClickListener(onClickListener);
    }

    public void setCancelClickListener(View.OnClickListener onClickListener) {
        cancelButton.setOnClickListener(onClickListener);
    }

    public void prepareRecording() {
        // The stop button shows once the countdown is over and the timers exist.
        stopButton.setVisibility(View.GONE);

        startLayout.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.GONE);
        // A generated file name in the video_works directory gives each take its own path, so a
        // new take does not write over the previous one.
        path = FileUtils.getDirPath(root.getContext(), "video_works") + File.separator + FileUtils.generateFileName() + ".aac";
        new StartCountdownTimer(this, 3000, 1000).start();
    }
}
