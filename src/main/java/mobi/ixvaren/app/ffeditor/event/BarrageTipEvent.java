package mobi.ixvaren.app.ffeditor.event;

public class BarrageTipEvent {
    public final boolean show;

    public BarrageTipEvent(boolean show) {
        this.show = show;
    }
}
