/*
 * Places a loaded thumbnail into the panel's time popup: arg1 is the slot index in ll_thumbnail
 * and obj is the Bitmap.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mobi.drs.app.R;

class TuyaThumbnailHandler extends Handler {
    TuyaThumbnailHandler(TuyaPanel pan) {
        this.panel = pan;
    }

    final TuyaPanel panel;

    @Override
    public void handleMessage(Message msg) {
        LinearLayout thumbnailLayout = panel.timePopup.getContentView().findViewById(R.id.ll_thumbnail);
        ImageView thumbView = (ImageView)thumbnailLayout.getChildAt(msg.arg1);
        Bitmap thumbBitmap = (Bitmap)msg.obj;
        // An index past the last slot gives a null view from getChildAt, and such messages, like
        // null bitmaps, are dropped.
        if(thumbView != null && thumbBitmap != null) {
            thumbView.setImageBitmap(thumbBitmap);
        }

    }
}
