package mobi.ixvaren.app.ffeditor.event;

public class FavorChangedEvent {
    /** 0 already a favourite, 1 added, 2 removed */
    public final int type;

    public FavorChangedEvent(int type) {
        this.type = type;
    }
}
