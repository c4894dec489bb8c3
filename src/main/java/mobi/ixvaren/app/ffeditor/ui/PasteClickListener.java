package mobi.ixvaren.app.ffeditor.ui;

import android.content.ClipData;
import android.view.View;

/**
 * The paste popup's button: puts the clipboard text into the url box and closes the popup.
 */
class PasteClickListener implements View.OnClickListener {
    final OpenUrlActivity activity;

    PasteClickListener(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipData clip = activity.clipboardManager.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            activity.urlTv.setText(clip.getItemAt(0).coerceToText(activity));
        }
        activity.popupWindow.dismiss();
    }
}
