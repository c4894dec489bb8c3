/*
 * Puts thumbnail bitmaps into the image views of SpeedController's thumbnail popup as messages
 * reach this handler's thread. Each message gives a child slot in arg1 and its Bitmap in obj.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mobi.drs.app.R;

class CustomThumbnailHandler extends Handler {
    final SpeedController owner;

    CustomThumbnailHandler(SpeedController speedController) {
        this.owner = speedController;
    }

    @Override
    public void handleMessage(Message message) {
        LinearLayout linearLayout = (LinearLayout)this.owner.thumbnailPopup.getContentView().findViewById(R.id.ll_thumbnail);
        ImageView imageView = (ImageView)linearLayout.getChildAt(message.arg1);
        Bitmap bitmap = (Bitmap)message.obj;
        // getChildAt gives null for an index outside the row, so a stray index or a missing bitmap
        // is dropped.
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
