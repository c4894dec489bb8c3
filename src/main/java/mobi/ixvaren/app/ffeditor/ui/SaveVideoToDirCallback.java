/*
 * Runs when an upload task reports that it is done. It saves the video at savePath to a directory
 * through AppUtils and toasts the new path that AppUtils returns.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.Toast;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.upload.UploadTask.DoneListener;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

class SaveVideoToDirCallback implements DoneListener {
  final VideoActivity activity;
  final String savePath;

  SaveVideoToDirCallback(VideoActivity activity, String savePath) {
    this.activity = activity;
    this.savePath = savePath;
  }

  @Override
  public void onDone() {
    // The duration is read from the activity's video view at the moment the task finishes, so that
    // view must still hold the loaded video.
    String newPath = AppUtils.saveVideoToDir(activity, savePath, activity.mVideoView.getDuration());
    Toast.makeText(activity, String.format(activity.getString(R.string.str_save_to_dir), newPath), Toast.LENGTH_LONG).show();
  }
}
