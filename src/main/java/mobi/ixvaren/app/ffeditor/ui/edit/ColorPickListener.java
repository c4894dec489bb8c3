/*
 * Takes the picked entry of the editor's colour table as the paint colour, applies it to the text,
 * then closes the colour popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapters.ColorAdapter;

/**
 * Colour of the text of the text editor.
 */
class ColorPickListener implements ColorAdapter.OnSelectListener {
    final VideoSizeEditor owner;

    ColorPickListener(VideoSizeEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(int index, boolean isLeft) {
        owner.paintColor = owner.colors[index];
        owner.applyTextColor();
        owner.colorPopup.dismiss();
    }
}
