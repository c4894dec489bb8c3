package subtitle.parser.text.model.util;

/** Stand-in for the subtitle parser library's plain text piece (called as d.a.a.a.d.a_2). */
public class SubtitlePlainText {
    private final String text;

    public SubtitlePlainText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
