/*
 * A track row's volume button opens the editor's volume popup at the bottom of the window.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.adapters.AudioAddAdapter;

class TrackVolumeListener implements AudioAddAdapter.OnVolumeListener {
    final AudioEditor editor;

    TrackVolumeListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onVolume(View button, int position) {
        // The button only gives the window to show in. The position is not used, and the offset is
        // 0, 0.
        editor.volumePopup.showAtLocation(button, Gravity.BOTTOM, 0, 0);
    }
}
