package mobi.ixvaren.app.ffeditor.ui.model;

/** One cell of the subtitle alignment grid: an ASS alignment (numpad layout) and its label. */
public class AlignItem {
    private final int alignment;
    private final String title;
    private boolean selected;

    public AlignItem(int alignment, String title) {
        this(alignment, title, false);
    }

    public AlignItem(int alignment, String title, boolean selected) {
        this.alignment = alignment;
        this.title = title;
        this.selected = selected;
    }

    public int getAlignment() {
        return alignment;
    }

    /** The alignment doubles as the item id. */
    public int getId() {
        return alignment;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
