/*
 * Checks how FfmpegCommandBuilder renders arguments, how FfmpegCommand runs a chain of steps and
 * how UploadListener turns ffmpeg's time lines into progress. ScriptedRunner runs no process: for
 * each step it records the environment and arguments, feeds fixed output lines to the listener and
 * reports success, all synchronously. The whole chain therefore finishes inside execute and the
 * tests can assert right after it.
 */
package mobi.ixvaren.app.ffeditor.upload;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.ybq.android.spinkit.Style;

import f.a.a.j;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand.FfmpegCommandBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules of a command: argument order, chaining, env per step, progress fraction. */
@RunWith(RobolectricTestRunner.class)
public class FfmpegCommandTest {
    /** Hands each step the given ffmpeg lines at once and records what it was asked to run. */
    static class ScriptedRunner extends j {
        /**
         * One entry per step: its environment, sorted through a TreeMap so the text is stable,
         * then its arguments.
         */
        final List<String> runs = new ArrayList<>();
        final String[] lines;

        ScriptedRunner(String... lines) {
            this.lines = lines;
        }

        @Override
        public void execute(Map<String, String> env, String[] args, Listener listener) {
            runs.add(new TreeMap<>(env) + " " + String.join(" ", args));
            // Lines are fed before success, so progress for a step is reported before the next
            // step begins.
            for (String line : lines) {
                listener.onLine(line);
            }
            listener.onSuccess("");
        }
    }

    @Test
    public void optionsKeepCallOrderAndChainsAppendAtTheTail() {
        // The builder's float is the step's duration in seconds; the progress test divides time by
        // it.
        FfmpegCommandBuilder b = new FfmpegCommandBuilder(2f);
        b.addOption("-f", "lavfi");
        b.setStartTime(1.5f);
        b.addInput("in.mp4");
        b.addArg("-an");
        b.setDuration(2f);
        b.setFrameRate(30, 25);
        b.setOutputSize(64, 48);
        FfmpegCommand first = b.build("out.mp4", "One");
        // Options appear in call order after -y, and of setFrameRate(30, 25) only -r 25 is
        // written.
        assertEquals("ffmpeg -y -f lavfi -ss 1.5 -i in.mp4 -an -t 2.0 -r 25 -s 64x48 out.mp4", first.toString());

        FfmpegCommand head = FfmpegCommandBuilder.newCommand();
        FfmpegCommand second = new FfmpegCommandBuilder().build("2", "Two");
        FfmpegCommand third = new FfmpegCommandBuilder().build("3", "Three");
        // second is appended to first after first was appended to head, yet it runs right after
        // first, so appending to any command adds at the tail of the chain.
        head.append(first);
        first.append(second);
        // third's own environment is merged with the one given to execute.
        head.appendWithEnv(Collections.singletonMap("FONTCONFIG_FILE", "f.conf"), third);
        ScriptedRunner runner = new ScriptedRunner();
        // onStart is overridden empty, so no dialog is needed and the task is built from nulls.
        head.execute(Collections.singletonMap("A", "1"), runner, new UploadListener(new UploadTask(null, null), head) {
            @Override
            public void onStart(String title, Style spinner) {
            }

            @Override
            public void onFinish() {
                runner.runs.add("finish");
            }
        });
        // substring(7) drops "ffmpeg ", because the runner records only the arguments; finish
        // comes once, after the last step.
        assertEquals("[{A=1} " + first.toString().substring(7) + ", {A=1} -y 2, {A=1, FONTCONFIG_FILE=f.conf} -y 3, finish]",
                runner.runs.toString());
    }

    @Test
    public void progressIsTimeOverDurationScaledBySpeedAndCapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UploadTask task = new UploadTask(activity, null, 2f);
        task.progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        task.progressDialog.show();
        List<String> shown = new ArrayList<>();
        FfmpegCommand cmd = new FfmpegCommandBuilder(10f).build("o", "T");
        // speed 2: 1 s of 10 shows 20 %, 3 s 60 %, 8 s is capped at 100 %; the line without time= shows nothing new
        cmd.execute(null, new ScriptedRunner("frame=1 time=00:00:01.00 bitrate=1", "frame=2 time=00:00:03.00", "Stream #0",
                "frame=3 time=00:00:08.00"), new UploadListener(task, cmd) {
            @Override
            public void onProgress(String title, float progress) {
                super.onProgress(title, progress);
                // The dialog text before "%" is the shown percentage.
                shown.add(task.progressDialog.getContentText().split("%")[0]);
            }
        });
        assertEquals("[20.0, 60.0, 100.0]", shown.toString());
    }
}
