package subtitle.parser.text.model.util;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the subtitle parser library's text line: text pieces. */
public class SubtitleTextLine {
    private final List<SubtitlePlainText> texts = new ArrayList<>();

    public void addText(SubtitlePlainText text) {
        texts.add(text);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (SubtitlePlainText text : texts) {
            sb.append(text.toString());
        }
        return sb.toString();
    }
}
