package mobi.ixvaren.app.ffeditor.upload;

import com.github.ybq.android.spinkit.Style;

import f.a.a.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One ffmpeg step ("ffmpeg -y args output") and the link to the step run after it. A command made by
 * FfmpegCommandBuilder.newCommand() is an empty head that only carries a chain.
 */
public class FfmpegCommand {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static boolean running;
    private static j runner;

    private final List<String> args;
    private final String title;
    private final float duration;
    private Style style = Style.WAVE;
    private Map<String, String> env;
    private FfmpegCommand next;

    private FfmpegCommand(List<String> args, String title, float duration) {
        this.args = args;
        this.title = title;
        this.duration = duration;
    }

    /** Adds command (and whatever follows it) at the end of this chain. */
    public void append(FfmpegCommand command) {
        FfmpegCommand tail = this;
        while (tail.next != null) {
            tail = tail.next;
        }
        tail.next = command;
    }

    /** Like append; env is added to the run's environment for that step only. */
    public void appendWithEnv(Map<String, String> env, FfmpegCommand command) {
        command.env = env;
        append(command);
    }

    public void setSpinnerStyle(Style style) {
        this.style = style;
    }

    public static boolean isRunning() {
        return running;
    }

    /** Stops the running chain: ffmpeg is killed and no callback of it follows. */
    public static void kill() {
        if (running) {
            running = false;
            runner.killRunningProcesses();
        }
    }

    /** Runs the steps of this chain in order; env (may be null) applies to every step. */
    public void execute(Map<String, String> env, j runner, UploadCallback callback) {
        running = true;
        FfmpegCommand.runner = runner;
        runStep(this, env, callback);
    }

    private static void runStep(FfmpegCommand step, final Map<String, String> env, final UploadCallback callback) {
        while (step != null && step.args == null) {
            step = step.next;
        }
        if (step == null) {
            running = false;
            callback.onFinish();
            return;
        }
        final FfmpegCommand current = step;
        Map<String, String> stepEnv = new HashMap<>();
        if (env != null) {
            stepEnv.putAll(env);
        }
        if (current.env != null) {
            stepEnv.putAll(current.env);
        }
        callback.onStart(current.title, current.style);
        runner.execute(stepEnv, current.args.toArray(new String[0]), new j.Listener() {
            @Override
            public void onLine(String line) {
                Matcher m = TIME.matcher(line);
                if (m.find() && current.duration > 0) {
                    float t = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Float.parseFloat(m.group(3));
                    callback.onProgress(current.title, Math.min(t / current.duration, 1f));
                }
                callback.onMessage(current.title, line);
            }

            @Override
            public void onFailure(String output) {
                running = false;
                callback.onError(output);
            }

            @Override
            public void onSuccess(String output) {
                runStep(current.next, env, callback);
            }
        });
    }

    @Override
    public String toString() {
        return args == null ? "" : "ffmpeg " + String.join(" ", args);
    }

    public static class FfmpegCommandBuilder {
        private final List<String> args = new ArrayList<>();
        private final float duration;

        /** durationSec: length of the output in seconds, turns ffmpeg's time= into a fraction. */
        public FfmpegCommandBuilder(float durationSec) {
            this.duration = durationSec;
        }

        /** No duration: the run reports no progress fraction. */
        public FfmpegCommandBuilder() {
            this(0);
        }

        public static FfmpegCommand newCommand() {
            return new FfmpegCommand(null, null, 0);
        }

        public FfmpegCommandBuilder addInput(String path) {
            return addOption("-i", path);
        }

        public FfmpegCommandBuilder addOption(String key, String value) {
            args.add(key);
            args.add(value);
            return this;
        }

        public FfmpegCommandBuilder addArg(String token) {
            args.add(token);
            return this;
        }

        public FfmpegCommandBuilder setStartTime(float seconds) {
            return addOption("-ss", String.valueOf(seconds));
        }

        public FfmpegCommandBuilder setDuration(float seconds) {
            return addOption("-t", String.valueOf(seconds));
        }

        /** Output frame rate: rate, but never above limit. */
        public FfmpegCommandBuilder setFrameRate(int rate, int limit) {
            return addOption("-r", String.valueOf(Math.min(rate, limit)));
        }

        public FfmpegCommandBuilder setOutputSize(int width, int height) {
            return addOption("-s", width + "x" + height);
        }

        /** The step "ffmpeg -y <options in call order> output"; title is shown while it runs. */
        public FfmpegCommand build(String output, String title) {
            List<String> all = new ArrayList<>();
            all.add("-y");
            all.addAll(args);
            all.add(output);
            return new FfmpegCommand(all, title, duration);
        }
    }
}
