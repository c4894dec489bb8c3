package mobi.ixvaren.app.ffeditor.ui.edit;

/** Keeps playback inside the chosen window, every 100 ms. */
class ProgressTicker implements Runnable {
    final PipEditor editor;

    ProgressTicker(PipEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.checkPlaybackPosition();
        editor.mainHandler.postDelayed(this, 100);
    }
}
