package mobi.ixvaren.app.ffeditor.event;

public class FileSavedEvent {
    public final String data;
    public final boolean dataType;

    public FileSavedEvent(String data, boolean dataType) {
        this.data = data;
        this.dataType = dataType;
    }
}
