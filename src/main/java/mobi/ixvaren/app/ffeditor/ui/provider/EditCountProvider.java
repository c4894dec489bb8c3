package mobi.ixvaren.app.ffeditor.ui.provider;

/**
 * Number of edits made on the current video; output file names carry it.
 */
public interface EditCountProvider {
    int getEditCount();
}
