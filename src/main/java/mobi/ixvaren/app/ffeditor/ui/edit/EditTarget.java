package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.model.EditAction;

/**
 * Receives the edits an editor finishes (the undo stack of the main screen).
 */
public interface EditTarget {
    void pushEditAction(EditAction action);
}
