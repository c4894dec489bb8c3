package mobi.ixvaren.app.lib.event;

/** The player's on-screen video size changed. */
public class VideoLayoutEvent {
}
