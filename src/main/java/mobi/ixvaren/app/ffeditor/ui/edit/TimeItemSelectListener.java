package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapters.VideoAdapter;
import mobi.ixvaren.app.ffeditor.utils.MediaFileInfo;

/**
 * The clip picked in the time popup sets the length of the split video (its duration).
 */
class TimeItemSelectListener implements VideoAdapter.OnSelectedListener {
    final SplitPanel owner;

    TimeItemSelectListener(SplitPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(int position) {
        owner.splitDuration = new MediaFileInfo(owner.clips.get(position).getPath()).getDuration();
        owner.timePopup.dismiss();
    }
}
