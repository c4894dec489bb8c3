package mobi.ixvaren.app.ffeditor.ui.model;

import com.lling.photopicker.beans.Sound;

/** An audio track of the audio editor: a sound and the video time (ms) it starts at. */
public class TrackItem {
    private final Sound sound;
    private final int startTime;

    public TrackItem(Sound sound, int startTime) {
        this.sound = sound;
        this.startTime = startTime;
    }

    public Sound getSound() {
        return sound;
    }

    public int getStartTime() {
        return startTime;
    }
}
