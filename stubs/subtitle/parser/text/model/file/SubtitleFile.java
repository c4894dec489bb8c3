package subtitle.parser.text.model.file;

import java.util.ArrayList;
import java.util.List;

import subtitle.parser.text.model.cue.SubtitleCue;

/**
 * Stand-in for the subtitle file model of the subtitle parser library the app was built with
 * (subtitle.parser.text.model.file.SubtitleFile): an ordered list of
 * cues.
 */
public class SubtitleFile {
    private final List<SubtitleCue> cues = new ArrayList<>();

    public List<SubtitleCue> getCues() {
        return cues;
    }

    public void addCue(SubtitleCue cue) {
        cues.add(cue);
    }

    public void addCue(int index, SubtitleCue cue) {
        cues.add(index, cue);
    }
}
