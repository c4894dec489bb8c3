/*
 * Stores FONT_SIZES[index] on the popup before calling applyTextStyle, so the restyle uses the new
 * size, then passes that size to the popup's listener if one is set; the selected flag is not
 * read.
 */
package mobi.ixvaren.app.ffeditor.views;

import mobi.ixvaren.app.ffeditor.ui.adapters.FontSizeAdapter;

/** Keeps the picked size, restyles the sample and tells the popup's listener. */
class FontSizeItemListener implements FontSizeAdapter.OnFontSizeSelectedListener {
    final SubtitleFontPopup popup;

    FontSizeItemListener(SubtitleFontPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onSelected(int index, boolean selected) {
        popup.fontSize = SubtitleFontPopup.FONT_SIZES[index];
        popup.applyTextStyle();
        if (popup.fontSizeListener != null) {
            popup.fontSizeListener.onFontSizeSelected(popup.fontSize);
        }
    }
}
