package mobi.ixvaren.app.ffeditor.views;

import android.view.View;
import android.widget.CheckBox;

import mobi.drs.app.R;

class FontItalicToggleListener implements View.OnClickListener {

    final SubtitleFontPopup _root;

    FontItalicToggleListener(SubtitleFontPopup root) {
        _root = root;
    }

    @Override
    public void onClick(View v) {
        // A row click toggles the checkbox. The flag is read back afterwards, so applyTextStyle
        // sees the new state.
        CheckBox checkBox = _root.contentView.findViewById(R.id.fontItalicCheckBox);
        checkBox.toggle();
        _root.italic = checkBox.isChecked();
        _root.applyTextStyle();
    }
}
