package mobi.ixvaren.app.ffeditor.ui.model;

import mobi.ixvaren.app.ffeditor.FFApp;

/**
 * One finished edit: the video before and after it, and the name shown in the undo/redo menu.
 */
public class EditAction {
    public final String oldPath;
    public final String newPath;
    public final String name;

    public EditAction(String oldPath, String newPath, String name) {
        this.oldPath = oldPath;
        this.newPath = newPath;
        this.name = name;
    }

    public EditAction(String oldPath, String newPath, int nameRes) {
        this(oldPath, newPath, FFApp.getInstance().getString(nameRes));
    }
}
