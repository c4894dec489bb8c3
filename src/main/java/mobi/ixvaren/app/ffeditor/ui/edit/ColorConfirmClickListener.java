/*
 * Pauses the colour preview, then starts the colour export when the editor's OK is pressed.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * OK of the colour editor.
 */
class ColorConfirmClickListener implements View.OnClickListener {
    final ColorController owner;

    ColorConfirmClickListener(ColorController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.videoView.pauseVideo();
        owner.exportVideo();
    }
}
