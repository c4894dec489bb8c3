package mobi.ixvaren.app.ffeditor.ui.model;

/**
 * A video link found on a page and its size in bytes; two items with the same url are the same
 * link.
 */
public class DownloadItem {
    private final String url;
    private final long size;

    public DownloadItem(String url, long size) {
        this.url = url;
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadItem && url.equals(((DownloadItem) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
