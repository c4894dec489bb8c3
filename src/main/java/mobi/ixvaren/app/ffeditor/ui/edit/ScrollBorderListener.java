package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.views.ThumbnailView;

/**
 * A border of the speed editor's thumbnail strip moved: recomputes the range.
 */
class ScrollBorderListener implements ThumbnailView.OnScrollBorderListener {
    final SpeedController owner;

    ScrollBorderListener(SpeedController owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollBorder(int which) {
        owner.updateTimeLabels();
    }
}
