/*
 * Deletes a track from the audio editor. Playback is stopped first if it is running, then the
 * track is removed and the list is redrawn.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapters.AudioAddAdapter;

class TrackDeleteListener implements AudioAddAdapter.OnDeleteListener, AudioAddAdapter.OnInsertListener {
    final AudioEditor editor;

    TrackDeleteListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onDelete(int position) {
        // Stopping audio and pausing video together keeps the two in step when the playing track
        // is removed.
        if (editor.audioPlayer.isPlaying()) {
            editor.audioPlayer.stop();
            editor.videoView.pauseVideo();
            editor.trackAdapter.setPlaying(false);
        }
        editor.tracks.remove(position);
        // The selection is cleared because later rows shift down by one. notifyDataSetChanged then
        // redraws every row.
        editor.trackAdapter.setSelectedPosition(-1);
        editor.trackAdapter.notifyDataSetChanged();
    }

    /** The export menu's delete. */
    @Override
    public void onInsert(int position) {
        onDelete(position);
    }
}
