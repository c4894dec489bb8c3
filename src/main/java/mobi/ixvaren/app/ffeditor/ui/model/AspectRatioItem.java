package mobi.ixvaren.app.ffeditor.ui.model;

/**
 * A crop ratio choice: its label and width / height (-1: free).
 */
public class AspectRatioItem {
    public final String title;
    public final float ratio;

    public AspectRatioItem(String title, float ratio) {
        this.title = title;
        this.ratio = ratio;
    }
}
