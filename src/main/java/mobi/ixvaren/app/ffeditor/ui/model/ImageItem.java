package mobi.ixvaren.app.ffeditor.ui.model;

/**
 * One image or clip of a strip: its file, the thumbnail and duration label shown for a clip, and
 * the caption typed for an image.
 */
public class ImageItem {
    private String path;
    private String thumbnailPath;
    private String duration;
    private String text;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImagePath() {
        return path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /** The duration label, e.g. "01:05". */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
