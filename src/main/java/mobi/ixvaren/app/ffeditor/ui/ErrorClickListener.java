package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

/**
 * A tap on the error text retries: the list is reloaded from the first page.
 */
class ErrorClickListener implements View.OnClickListener {
    final RemoteToolActivity activity;

    ErrorClickListener(RemoteToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.xRecyclerView.refresh();
    }
}
