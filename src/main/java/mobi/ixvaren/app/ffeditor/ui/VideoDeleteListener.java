package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.ui.adapters.VideoAdapter;

/**
 * Drops the image from the list and selects the one now at its place (or the new last one).
 */
class VideoDeleteListener implements VideoAdapter.OnDeleteListener {
    final ConvertActivity activity;

    VideoDeleteListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(int position) {
        activity.imageItems.remove(position);
        activity.adapter.notifyDataSetChanged();
        activity.adapter.selectItem(Math.min(position, activity.imageItems.size() - 1));
    }
}
