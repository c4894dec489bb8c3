package mobi.ixvaren.app.ffeditor.event;

public class ToolRefreshEvent {
}
