package subtitle.parser.text.model.util;

/** Stand-in for the subtitle parser library's plain text piece. */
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
