package mobi.ixvaren.app.ffeditor.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's search key reloads the list from the first page with the typed filter.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final RemoteToolActivity activity;

    SearchEditorActionListener(RemoteToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.xRecyclerView.refresh();
        return true;
    }
}
