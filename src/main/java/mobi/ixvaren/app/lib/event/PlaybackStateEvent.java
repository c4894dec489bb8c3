/*
 * Event object carrying whether playback is running.
 */
package mobi.ixvaren.app.lib.event;

public class PlaybackStateEvent {
    public final boolean playing;

    public PlaybackStateEvent(boolean playing) {
        this.playing = playing;
    }
}
