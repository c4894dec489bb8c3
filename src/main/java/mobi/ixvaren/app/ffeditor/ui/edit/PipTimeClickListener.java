/*
 * A tap shows the thumbnail popup at the bottom of the controller area, lifted by the measured
 * height of the root bar so it sits above it.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.view.Gravity;

import mobi.drs.app.R;

class PipTimeClickListener implements View.OnClickListener {
    final PipEditor editor;

    PipTimeClickListener(PipEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.thumbPopup.showAtLocation(editor.controllerContainer, Gravity.BOTTOM, 0, editor.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
