package mobi.ixvaren.app.ffeditor.event;

import java.util.List;

import mobi.ixvaren.app.ffeditor.ui.model.DownloadItem;

public class VideoLinksFoundEvent {
    public final List<DownloadItem> links;

    public VideoLinksFoundEvent(List<DownloadItem> links) {
        this.links = links;
    }
}
