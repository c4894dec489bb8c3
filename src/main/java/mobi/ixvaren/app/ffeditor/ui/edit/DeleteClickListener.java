/*
 * Removes the view handed to the delete callback from the PipEditor's overlay layout.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.views.TouchView;

class DeleteClickListener implements TouchView.OnDeleteClickListener {
    final PipEditor editor;

    DeleteClickListener(PipEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.overlayLayout.removeView(v);
    }
}
