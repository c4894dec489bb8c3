package mobi.ixvaren.app.ffeditor.ui;

import android.app.Activity;
import android.content.Intent;

import mobi.ixvaren.app.ffeditor.upload.UploadTask;

/**
 * Hands the video (and the caption file, if any) back to the caller: "path", "ass", "assauto".
 */
class EncodeDoneListener implements UploadTask.DoneListener {
    final ConvertActivity activity;

    EncodeDoneListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        Intent data = new Intent();
        data.putExtra("path", activity.outputPath);
        data.putExtra("ass", activity.subtitleText);
        data.putExtra("assauto", activity.subtitleAuto);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
