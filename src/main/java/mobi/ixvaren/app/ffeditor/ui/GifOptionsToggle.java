/*
 * Shows or hides the gifOptions view inside VideoActivity's export popup on each click: GONE
 * becomes VISIBLE, and VISIBLE or INVISIBLE becomes GONE.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.PopupWindow;

import mobi.drs.app.R;

class GifOptionsToggle implements View.OnClickListener {
    final VideoActivity activity;

    GifOptionsToggle(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupWindow popup = this.activity.exportPopup;
        View gifContent = popup.getContentView();
        View optionsView = gifContent.findViewById(R.id.gifOptions);
        optionsView.setVisibility(optionsView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }
}
