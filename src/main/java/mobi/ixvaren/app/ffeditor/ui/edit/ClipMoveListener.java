package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapters.VideoAdapter;

/**
 * The selected clip of the split list plays in the preview.
 */
class ClipMoveListener implements VideoAdapter.OnSelectedListener {
    final SplitPanel owner;

    ClipMoveListener(SplitPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(int position) {
        owner.videoView.setVideoPath(owner.clips.get(position).getPath());
    }
}
