/*
 * A tap opens the media picker for images only, launched from the owning editor's activity.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.AppUtils;

class ImageClickListener implements View.OnClickListener {
    final PipEditor editor;

    ImageClickListener(PipEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        AppUtils.pickMediaOfTypes(editor.activity, 3, false, 0, 1, new String[]{"image/*"});
    }
}
