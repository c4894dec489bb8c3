/*
 * Holds one entry of a tool list: the code, icon resource and title are fixed when it is built,
 * and only the editing flag changes afterwards.
 */
package mobi.ixvaren.app.ffeditor.ui.model;

import mobi.ixvaren.app.ffeditor.FFApp;

/** One entry of a tool list: its dispatch code, icon and title. */
public class ToolItem {
    private final int code;
    private final int iconRes;
    private final String title;
    private final boolean removable;
    private boolean editing;

    public ToolItem(int code, int iconRes, int titleRes) {
        // The title is resolved through FFApp's instance, so the app must be set up before this
        // runs; entries built this way are not removable.
        this(code, iconRes, FFApp.getInstance().getString(titleRes), false);
    }

    public ToolItem(int code, int iconRes, String title, boolean removable) {
        this.code = code;
        this.iconRes = iconRes;
        this.title = title;
        this.removable = removable;
    }

    public int getCode() {
        return code;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRemovable() {
        return removable;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }
}
