/*
 * Forwards a click to the subtitle editor's colour menu, anchored at the clicked view.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ColorClickListener implements View.OnClickListener {
    final SubtitleEditor editor;

    ColorClickListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.showColorMenu(v);
    }
}
