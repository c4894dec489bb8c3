/*
 * Shows the activity's clear-text button once the search box has text and hides it again when the
 * box is emptied. The two earlier callbacks do nothing.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear button is shown only while the search box holds text.
 */
class SearchTextWatcher implements TextWatcher {
    final RemoteToolActivity activity;

    SearchTextWatcher(RemoteToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE keeps the button's space in the layout, so hiding it does not move the views
        // around it.
        activity.clearTxtBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
