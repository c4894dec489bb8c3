/*
 * When an export is cancelled, walks every child of the overlay layout, turning edit mode back on
 * and making each one visible again, which undoes what OkClickListener changed. Each child is cast
 * to TouchView.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/** A stopped export leaves the overlays as they were, editable again. */
class PipExportActionListener implements mobi.ixvaren.app.ffeditor.upload.UploadTask.CancelListener {
    final PipEditor editor;

    PipExportActionListener(PipEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onCancel() {
        for (int i = 0; i < editor.overlayLayout.getChildCount(); i++) {
            mobi.ixvaren.app.ffeditor.views.TouchView view = (mobi.ixvaren.app.ffeditor.views.TouchView) editor.overlayLayout.getChildAt(i);
            view.setEditMode(true);
            view.setVisibility(View.VISIBLE);
        }
    }
}
