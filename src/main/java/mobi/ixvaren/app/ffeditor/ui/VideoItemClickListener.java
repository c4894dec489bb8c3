/*
 * When an image is selected, decodes its file sampled to the preview view's current size and shows
 * it there. It then puts the image's caption into the caption box.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.graphics.drawable.BitmapDrawable;

import mobi.ixvaren.app.ffeditor.ui.adapters.VideoAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.ImageItem;
import mobi.ixvaren.app.lib.ImageUtils;

/**
 * Shows the selected image in the preview and its caption in the caption box.
 */
class VideoItemClickListener implements VideoAdapter.OnSelectedListener {
    final ConvertActivity activity;

    VideoItemClickListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        ImageItem item = activity.imageItems.get(position);
        // The preview's width and height are read when the selection happens and passed to
        // decodeSampled as the target size. The bitmap is wrapped with the activity's resources.
        activity.currImage.setImageDrawable(new BitmapDrawable(activity.getResources(), ImageUtils.decodeSampled(
                item.getPath(), activity.currImage.getWidth(), activity.currImage.getHeight())));
        activity.subtitleEdit.setText(item.getText());
    }
}
