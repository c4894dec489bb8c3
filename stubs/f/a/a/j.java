// Stand-in for the ffmpeg runner library f.a.a.j (an FFmpeg-for-Android wrapper, not served): runs the
// machine's ffmpeg (System property "ffeditor.ffmpeg", default "ffmpeg" on PATH) as a process, hands
// each output line (ffmpeg's "time=" progress included) and the exit result to the main thread.
package f.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class j {
    /** Called on the main thread. */
    public interface Listener {
        void onLine(String line);

        void onFailure(String output);

        void onSuccess(String output);
    }

    private static j instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Boolean supported;
    private Process process;
    /** The run whose output is still reported; a kill clears it. */
    private volatile Object current;

    public static synchronized j getInstance(Context context) {
        if (instance == null) {
            instance = new j();
        }
        return instance;
    }

    private static String binary() {
        return System.getProperty("ffeditor.ffmpeg", "ffmpeg");
    }

    /** Whether ffmpeg can be run on this machine. */
    public synchronized boolean isSupported() {
        if (supported == null) {
            try {
                Process p = new ProcessBuilder(binary(), "-version").redirectErrorStream(true).start();
                p.getInputStream().readAllBytes();
                supported = p.waitFor() == 0;
            } catch (Exception e) {
                supported = false;
            }
        }
        return supported;
    }

    public synchronized boolean isCommandRunning() {
        return process != null;
    }

    /** Kills the running ffmpeg; its later lines and result are not reported. */
    public synchronized void killRunningProcesses() {
        current = null;
        if (process != null) {
            process.destroy();
        }
    }

    /** Runs ffmpeg with args (binary left out) and env added to this process's environment. */
    public void execute(final Map<String, String> env, String[] args, final Listener listener) {
        final List<String> cmd = new ArrayList<>();
        cmd.add(binary());
        for (String arg : args) {
            cmd.add(arg);
        }
        final Object run = new Object();
        current = run;
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int status;
            try {
                ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
                if (env != null) {
                    pb.environment().putAll(env);
                }
                Process p = pb.start();
                synchronized (this) {
                    process = p;
                    if (current != run) {
                        p.destroy();
                    }
                }
                p.getOutputStream().close();
                BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
                StringBuilder line = new StringBuilder();
                int c;
                // progress lines end in '\r', the others in '\n'
                while ((c = in.read()) != -1 || line.length() > 0) {
                    if (c == '\n' || c == '\r' || c == -1) {
                        if (line.length() > 0) {
                            String text = line.toString();
                            line.setLength(0);
                            output.append(text).append('\n');
                            post(run, () -> listener.onLine(text));
                        }
                        if (c == -1) {
                            break;
                        }
                    } else {
                        line.append((char) c);
                    }
                }
                status = p.waitFor();
            } catch (Exception e) {
                output.append(e).append('\n');
                status = -1;
            }
            synchronized (this) {
                process = null;
            }
            final String log = output.toString();
            final boolean ok = status == 0;
            post(run, () -> {
                if (ok) {
                    listener.onSuccess(log);
                } else {
                    listener.onFailure(log);
                }
            });
        }, "ffmpeg").start();
    }

    private void post(Object run, Runnable r) {
        main.post(() -> {
            if (current == run) {
                r.run();
            }
        });
    }
}
