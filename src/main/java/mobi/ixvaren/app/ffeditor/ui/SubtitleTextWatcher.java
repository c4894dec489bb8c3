/*
 * After each edit, copies the caption box's whole text onto the image item at the adapter's
 * selected position and sets the activity's subtitleChanged flag.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed caption on the selected image.
 */
class SubtitleTextWatcher implements TextWatcher {
    final ConvertActivity activity;

    SubtitleTextWatcher(ConvertActivity activity) {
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
        int pos = activity.adapter.getSelectedPosition();
        // Nothing is written when the selection is negative or lies past the end of imageItems,
        // for example -1 when no image is selected.
        if (pos >= 0 && pos < activity.imageItems.size()) {
            activity.imageItems.get(pos).setText(s.toString());
            activity.subtitleChanged = true;
        }
    }
}
