package mobi.ixvaren.app.ffeditor.beans;

/**
 * One step of a custom tool: the ffmpeg options text and the step's name.
 */
public class CustomCmdBean {
    private String text;
    private String name;

    public CustomCmdBean(String text, String name) {
        this.text = text;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
