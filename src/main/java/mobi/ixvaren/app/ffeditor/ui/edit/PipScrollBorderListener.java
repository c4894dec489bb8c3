/*
 * Any move of a thumbnail strip border refreshes the editor's time labels; the scroll value passed
 * in is not used.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.views.ThumbnailView;

class PipScrollBorderListener implements ThumbnailView.OnScrollBorderListener {
    final PipEditor editor;

    PipScrollBorderListener(PipEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onScrollBorder(int scroll) {
        editor.updateTimeLabels();
    }
}
