/*
 * Closes the export popup and opens a resize dialog for the current video path, with false as the
 * dialog's third argument.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.resize.ResizeDialog;

class WizardClickListener implements View.OnClickListener {
    final VideoActivity activity;

    WizardClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exportPopup.dismiss();
        new ResizeDialog(activity, activity.videoPath, false).show();
    }
}
