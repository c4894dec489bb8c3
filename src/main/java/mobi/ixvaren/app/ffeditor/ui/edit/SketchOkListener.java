/*
 * A tap starts the editor's exportSketch; the listener holds nothing but its editor.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class SketchOkListener implements View.OnClickListener {
    final SketchEditor editor;

    SketchOkListener(SketchEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.exportSketch();
    }
}
