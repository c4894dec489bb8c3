/*
 * A track row's more button opens the editor's speed popup at the bottom of the window.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.adapters.AudioAddAdapter;

class TrackSpeedListener implements AudioAddAdapter.OnMoreListener {
    final AudioEditor editor;

    TrackSpeedListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onMore(View button, int position) {
        // The button only gives the window to show in. The position is not used, and the offset is
        // 0, 0.
        editor.speedPopup.showAtLocation(button, Gravity.BOTTOM, 0, 0);
    }
}
