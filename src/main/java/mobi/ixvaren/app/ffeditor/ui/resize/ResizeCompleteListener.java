/*
 * Completion callback for one resize run, built with the temp path that run writes to. When the
 * task reports done it saves that output through AppUtils.saveOutput, then either posts a
 * FileSavedEvent with the saved path or shows a toast naming it, depending on the dialog's
 * postResult flag.
 */
package mobi.ixvaren.app.ffeditor.ui.resize;

import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.FileSavedEvent;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

class ResizeCompleteListener implements UploadTask.DoneListener {
    final ResizeDialog dialog;
    final String outputPath;

    ResizeCompleteListener(ResizeDialog dialog, String outputPath) {
        this.dialog = dialog;
        this.outputPath = outputPath;
    }

    @Override
    public void onDone() {
        // The last argument is the kept duration in whole seconds, for example cutRatio 0.5 on a
        // 60000 ms clip gives 30.
        String absPath = AppUtils.saveOutput(dialog.getContext(), outputPath, (int)(dialog.cutRatio * dialog.mediaInfo.getDuration() / 1000));
        if (dialog.postResult) {
            EventBus.getDefault().post(new FileSavedEvent(absPath, dialog.gifMode));
        } else {
            Toast.makeText(dialog.getContext(), String.format(dialog.getContext().getString(R.string.str_save_to_dir), absPath), Toast.LENGTH_LONG).show();
        }
    }
}
