package subtitle.parser.text.model.util;

/** Stand-in for the subtitle parser library's time code: milliseconds. */
public class SubtitleTimeCode {
    private final long time;

    public SubtitleTimeCode(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
