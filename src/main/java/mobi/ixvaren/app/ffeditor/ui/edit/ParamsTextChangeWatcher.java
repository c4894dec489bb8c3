package mobi.ixvaren.app.ffeditor.ui.edit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Changed parameters have not run yet, so they cannot be saved until they run again.
 */
class ParamsTextChangeWatcher implements TextWatcher {
    final CustomToolController owner;

    ParamsTextChangeWatcher(CustomToolController owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.commandValid = false;
    }
}
