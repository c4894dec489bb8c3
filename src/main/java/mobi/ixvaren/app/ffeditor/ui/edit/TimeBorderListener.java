package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.views.ThumbnailView;

/**
 * A border of the text editor's thumbnail strip moved: recomputes the text's time window.
 */
class TimeBorderListener implements ThumbnailView.OnScrollBorderListener {
    final VideoSizeEditor owner;

    TimeBorderListener(VideoSizeEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollBorder(int which) {
        owner.updateTimeLabels();
    }
}
