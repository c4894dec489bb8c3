/*
 * Event object carrying a playback position; CustVideoView posts it after each completed seek.
 */
package mobi.ixvaren.app.lib.event;

public class ProgressEvent {
    private final int position;

    public ProgressEvent(int positionMs) {
        this.position = positionMs;
    }

    /** Playback position in ms. */
    public int getPosition() {
        return position;
    }
}
