/*
 * Handles a click on the bold option: it flips the bold checkbox found in the popup's content
 * view, copies the checkbox's new state into the popup's bold flag, then has the popup restyle its
 * text.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.View;
import android.widget.CheckBox;

import mobi.drs.app.R;

class FontBoldToggleListener implements View.OnClickListener {

    final SubtitleFontPopup popup;

    FontBoldToggleListener(SubtitleFontPopup root) {
        popup = root;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = popup.contentView.findViewById(R.id.fontBoldCheckBox);
        checkBox.toggle();
        popup.bold = checkBox.isChecked();
        popup.applyTextStyle();
    }
}
