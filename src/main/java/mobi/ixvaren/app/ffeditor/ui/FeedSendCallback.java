/*
 * Handles the reply to a feed send in FeedActivity. The send button is re-enabled whatever the
 * code; a code of 1 clears the text field and shows the server_back toast, and any other code
 * keeps the text and shows server_error.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.app.Activity;
import android.widget.Toast;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.DownloadCallback;

class FeedSendCallback implements DownloadCallback {
    final FeedActivity activity;

    FeedSendCallback(FeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String content) {
        this.activity.sendBtn.setEnabled(true);
        if (code == 1) {
            this.activity.text.setText("");
            Toast.makeText(this.activity, this.activity.getString(R.string.server_back), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
    }
}
