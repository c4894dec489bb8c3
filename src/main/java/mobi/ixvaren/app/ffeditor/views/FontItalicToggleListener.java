/*
 * Handles a click on the italic option: it flips the italic checkbox found in the popup's content
 * view, copies the checkbox's new state into the popup's italic flag, then has the popup restyle
 * its text.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.View;
import android.widget.CheckBox;

import mobi.drs.app.R;

class FontItalicToggleListener implements View.OnClickListener {

    final SubtitleFontPopup popup;

    FontItalicToggleListener(SubtitleFontPopup root) {
        popup = root;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = popup.contentView.findViewById(R.id.fontItalicCheckBox);
        checkBox.toggle();
        popup.italic = checkBox.isChecked();
        popup.applyTextStyle();
    }
}
