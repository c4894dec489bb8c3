package mobi.ixvaren.app.ffeditor.ui.model;

/** A video clip laid over the main video: its path and its box in video pixels. */
public class OverlayItem {
    public String videoPath;
    public int width;
    public int height;
    public float rotation;
    public int x;
    public int y;
}
