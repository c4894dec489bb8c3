/*
 * Passes the click straight to the editor's applyCrop and does nothing else.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * OK of the crop editor.
 */
class CutOkClickListener implements View.OnClickListener {
    final CutEditor owner;

    CutOkClickListener(CutEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.applyCrop();
    }
}
