/*
 * Refreshes the subtitle editor's add button each time the subtitle text changes. The before and
 * during callbacks are left empty.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.text.Editable;
import android.text.TextWatcher;

class SubtitleTextWatcher implements TextWatcher {
    final SubtitleEditor editor;

    SubtitleTextWatcher(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after the change has been applied, so the editor sees the new text.
        editor.updateAddButton();
    }
}
