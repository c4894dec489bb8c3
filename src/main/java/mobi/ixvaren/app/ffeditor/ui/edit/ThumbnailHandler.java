/*
 * Handler that receives thumbnail bitmaps for a VideoSizeEditor. Each message carries the cell
 * index in arg1 and the bitmap in obj. The bitmap is set on the matching child of the time popup's
 * thumbnail strip.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mobi.drs.app.R;

class ThumbnailHandler extends Handler {
    private final VideoSizeEditor owner;

    ThumbnailHandler(VideoSizeEditor owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        int index = msg.arg1;
        LinearLayout thumbContainer = (LinearLayout) owner.timePopup.getContentView()
                .findViewById(R.id.ll_thumbnail);
        ImageView imageView = (ImageView) thumbContainer.getChildAt(index);
        Bitmap thumb = (Bitmap) msg.obj;
        // getChildAt gives null for an index outside the strip, so such messages, and messages
        // without a bitmap, change nothing.
        if (imageView != null && thumb != null) {
            imageView.setImageBitmap(thumb);
        }
    }
}
