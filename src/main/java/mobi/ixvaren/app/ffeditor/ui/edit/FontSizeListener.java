/*
 * Applies a picked subtitle font size to the overlay text in dp, times the editor's scale; for
 * example, size 20 at scale 0.5 shows as 10 dp.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.util.TypedValue;

import mobi.ixvaren.app.ffeditor.views.SubtitleFontPopup;

class FontSizeListener implements SubtitleFontPopup.FontSizeListener {
    final SubtitleEditor editor;

    FontSizeListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onFontSizeSelected(int fontSize) {
        editor.overlayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize * editor.scale);
    }
}
