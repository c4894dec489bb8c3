/*
 * Caps the custom tool name at a byte length, trimming characters before the cursor after each
 * edit until AppUtils.getByteLength fits.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

class ToolNameLengthWatcher implements TextWatcher {
    private int selectionStart;
    private int selectionEnd;
    private int maxBytes;

    final CustomToolController owner;

    ToolNameLengthWatcher(CustomToolController customToolController) {
        owner = customToolController;
        // The byte cap is ten.
        maxBytes = 10;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        EditText text = (EditText) owner.saveDialog.findViewById(R.id.nameTv);
        selectionStart = text.getSelectionStart();
        selectionEnd = text.getSelectionEnd();

        // nameWatcher is detached while the text is rewritten so setText does not trigger it,
        // then reattached.
        text.removeTextChangedListener(owner.nameWatcher);

        if (!TextUtils.isEmpty(text.getText())) {
            String name = s.toString();
            // Each pass removes the character before the cursor, plus any selection, and moves the
            // cursor back one; if getByteLength reports 11 after typing "k" at position 10,
            // delete(10, 11) drops it and the cursor returns to 10.
            while (AppUtils.getByteLength(name) > maxBytes) {
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
                name = s.toString();
            }
        }
        // setText moves the cursor, so the trimmed position is restored right after.
        text.setText(s);
        text.setSelection(selectionStart);

        text.addTextChangedListener(owner.nameWatcher);
    }
}
