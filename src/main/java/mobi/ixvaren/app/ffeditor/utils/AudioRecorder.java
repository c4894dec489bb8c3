/*
 * Records the microphone through one shared static MediaRecorder: start configures and starts it
 * for a path, getLevel reads its peak, stop ends and releases it. If prepare or start fails, the
 * recorder is released and set to null, so a later stop does nothing and getLevel returns 0.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.media.MediaRecorder;

/** Records the microphone into an AAC (ADTS) file, one recording at a time. */
public class AudioRecorder {
    private static MediaRecorder recorder;

    public static void start(String path) {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
        }
    }

    public static void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    /** Loudest level since the last call, 0..100. */
    public static int getLevel() {
        // A peak of 16384 gives 16384 * 100 / 32767 = 49.
        return recorder == null ? 0 : recorder.getMaxAmplitude() * 100 / 32767;
    }
}
