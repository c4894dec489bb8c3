package mobi.ixvaren.app.ffeditor.ui.model;

/**
 * A frame style: filterType 0 = colour map (styleIndex 0-11), 1 = nature (1-6), 2 = sepia,
 * 3 = black and white by the mean brightness.
 */
public class StyleItem extends ToolItem {
    private final int filterType;
    private final int styleIndex;

    public StyleItem(int filterType, int iconRes, int styleIndex, int titleRes) {
        super(-1, iconRes, titleRes);
        this.filterType = filterType;
        this.styleIndex = styleIndex;
    }

    public int getFilterType() {
        return filterType;
    }

    public int getStyleIndex() {
        return styleIndex;
    }
}
