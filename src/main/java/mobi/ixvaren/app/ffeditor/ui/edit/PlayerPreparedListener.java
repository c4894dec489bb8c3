/*
 * Once the player is prepared, this starts the progress updater. Removing pending callbacks first
 * keeps two copies from being queued.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioEditor editor;

    PlayerPreparedListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        editor.handler.removeCallbacks(editor.progressUpdater);
        editor.handler.post(editor.progressUpdater);
    }
}
