package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.Toast;

import mobi.drs.app.R;

/**
 * The page holds no video: ends the searching state, offers the manual search and says so.
 */
class NoVideoFoundRunnable implements Runnable {
    final OpenUrlActivity.HtmlJsInterface jsInterface;

    NoVideoFoundRunnable(OpenUrlActivity.HtmlJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        OpenUrlActivity activity = jsInterface.activity;
        activity.autoLayout.setVisibility(View.INVISIBLE);
        activity.manualBtn.setVisibility(View.VISIBLE);
        Toast.makeText(activity, String.format(activity.getString(R.string.str_find_video_link), 0), Toast.LENGTH_SHORT).show();
    }
}
