package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.model.OverlayItem;
import mobi.ixvaren.app.ffeditor.views.TouchView;

class OkClickListener implements View.OnClickListener {
    final PipEditor editor;

    OkClickListener(PipEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Handles are hidden so they are not burnt in; video items are listed in video pixels and
        // hidden, so the still image holds the pictures only.
        int[] rect = editor.videoRectInOverlay();
        float sx = editor.videoView.getVideoWidth() * 1f / rect[2];
        float sy = editor.videoView.getVideoHeight() * 1f / rect[3];
        editor.pipItems.clear();
        for (int i = 0; i < editor.overlayLayout.getChildCount(); i++) {
            TouchView view = (TouchView) editor.overlayLayout.getChildAt(i);
            view.setEditMode(false);
            if (view.isVideo()) {
                OverlayItem item = new OverlayItem();
                item.videoPath = view.getVideoPath();
                item.width = Math.round(view.getViewWidth() * sx / 2) * 2;
                item.height = Math.round(view.getViewHeight() * sy / 2) * 2;
                item.rotation = view.getRotation();
                // The turned clip's box is centred where the view's centre is.
                double r = Math.toRadians(item.rotation);
                double boxW = Math.abs(item.width * Math.cos(r)) + Math.abs(item.height * Math.sin(r));
                double boxH = Math.abs(item.width * Math.sin(r)) + Math.abs(item.height * Math.cos(r));
                item.x = (int) Math.round((view.getX() + view.getWidth() / 2f - rect[0]) * sx - boxW / 2);
                item.y = (int) Math.round((view.getY() + view.getHeight() / 2f - rect[1]) * sy - boxH / 2);
                editor.pipItems.add(item);
                view.setVisibility(View.INVISIBLE);
            }
        }
        editor.exportVideo();
    }
}
