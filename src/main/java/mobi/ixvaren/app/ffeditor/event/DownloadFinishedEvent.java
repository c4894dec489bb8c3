package mobi.ixvaren.app.ffeditor.event;

public class DownloadFinishedEvent {
    public final String path;

    public DownloadFinishedEvent(String path) {
        this.path = path;
    }
}
