package subtitle.parser.text.model.cue;

import java.util.ArrayList;
import java.util.List;

import subtitle.parser.text.model.util.SubtitleTextLine;
import subtitle.parser.text.model.util.SubtitleTimeCode;

/**
 * Stand-in for the subtitle parser library's cue: a start
 * and end time and lines of text.
 */
public class SubtitleCue {
    private SubtitleTimeCode start;
    private SubtitleTimeCode end;
    private final List<SubtitleTextLine> lines = new ArrayList<>();

    public SubtitleTimeCode getStart() {
        return start;
    }

    public void setStart(SubtitleTimeCode start) {
        this.start = start;
    }

    public SubtitleTimeCode getEnd() {
        return end;
    }

    public void setEnd(SubtitleTimeCode end) {
        this.end = end;
    }

    public void addLine(SubtitleTextLine line) {
        lines.add(line);
    }

    public List<SubtitleTextLine> getLines() {
        return lines;
    }

    /** The lines joined with "\n". */
    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (SubtitleTextLine line : lines) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line.toString());
        }
        return sb.toString();
    }
}
