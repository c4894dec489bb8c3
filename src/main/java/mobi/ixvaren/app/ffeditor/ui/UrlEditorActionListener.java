package mobi.ixvaren.app.ffeditor.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key in the url box opens the typed address.
 */
class UrlEditorActionListener implements TextView.OnEditorActionListener {
    final OpenUrlActivity activity;

    UrlEditorActionListener(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.onRefresh();
        return true;
    }
}
