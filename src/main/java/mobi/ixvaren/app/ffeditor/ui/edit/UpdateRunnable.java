package mobi.ixvaren.app.ffeditor.ui.edit;


class UpdateRunnable implements Runnable {
    final AudioEditor editor;

    UpdateRunnable(AudioEditor editor) {
        this.editor = editor;
    }

    /** While a track plays, its row shows how far into the track the video is; runs every 500 ms. */
    @Override
    public void run() {
        int selected = editor.trackAdapter.getSelectedPosition();
        if (selected >= 0 && selected < editor.tracks.size()) {
            editor.trackAdapter.setPlayPosition(editor.videoView.getCurrentPosition() - editor.tracks.get(selected).getStartTime());
            editor.trackAdapter.notifyItemChanged(selected);
        }
        editor.handler.postDelayed(this, 500);
    }
}
