/*
 * Shows the SpeedController's speed popup over its container when the toolbar view is clicked.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

/**
 * Opens the speed popup along the bottom edge.
 */
class ToolbarClickListener implements View.OnClickListener {
    final SpeedController editor;

    ToolbarClickListener(SpeedController speedController) {
        this.editor = speedController;
    }

    public void onClick(View view) {
        // The y offset is rootBar's measured height, so the bottom-anchored popup sits above that
        // bar instead of covering it.
        this.editor.speedPopup.showAtLocation(this.editor.container, Gravity.BOTTOM, 0, this.editor.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
