/*
 * Keeps the name field in BatchController's dialog within maxBytes, as measured by
 * AppUtils.getByteLength, by trimming characters just before the cursor after each edit.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

class NameLengthWatcher implements TextWatcher {
    private int selectionStart;
    private int selectionEnd;
    private int maxBytes = 10;

    final BatchController editor;

    NameLengthWatcher(BatchController editor) {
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
        EditText nameEdit = (EditText) editor.dialog.findViewById(R.id.nameTv);
        selectionStart = nameEdit.getSelectionStart();
        selectionEnd = nameEdit.getSelectionEnd();
        // editor.textWatcher is detached while the text is rewritten, so the setText below does
        // not trigger it again; it is reattached at the end.
        nameEdit.removeTextChangedListener(editor.textWatcher);

        if (!TextUtils.isEmpty(nameEdit.getText())) {
            // Characters are removed just before the cursor, one at a time, until
            // AppUtils.getByteLength is at most maxBytes (10). The selection moves back by one
            // each time.
            while (AppUtils.getByteLength(s.toString()) > maxBytes) {
                // With the cursor at 5 and no selection, this deletes the range [4, 5); both
                // bounds then drop to 4 for the next pass.
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
        }
        nameEdit.setText(s);
        // The cursor is put back at the position it had after trimming, not at the end of the
        // text.
        nameEdit.setSelection(selectionStart);
        nameEdit.addTextChangedListener(editor.textWatcher);
    }
}
