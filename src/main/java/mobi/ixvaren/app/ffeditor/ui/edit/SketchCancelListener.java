/*
 * A tap calls the activity's processCancel, the same call the delogo editor's cancel button makes.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class SketchCancelListener implements View.OnClickListener {
    final SketchEditor editor;

    SketchCancelListener(SketchEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.activity.processCancel();
    }
}
