package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.PopupWindow;

import mobi.drs.app.R;

class GifOptionsToggle implements View.OnClickListener {
    final VideoActivity activity;

    GifOptionsToggle(VideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Flips the GIF options between GONE and VISIBLE; an INVISIBLE panel becomes GONE on the first
     * click.
     */
    @Override
    public void onClick(View v) {
        PopupWindow w = this.activity.exportPopup;
        View gifContent = w.getContentView();
        View v1 = gifContent.findViewById(R.id.gifOptions);
        v1.setVisibility(v1.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }
}
