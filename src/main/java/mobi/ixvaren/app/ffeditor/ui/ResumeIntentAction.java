package mobi.ixvaren.app.ffeditor.ui;

import android.content.Intent;

/** Handles the intent once the storage permission is there. */
class ResumeIntentAction implements Runnable {
    final VideoActivity activity;
    final Intent intent;

    ResumeIntentAction(VideoActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.handleIntent(intent);
    }
}
