/*
 * Runs when an upload task reports that it is done. It copies the video at savePath into DCIM
 * through AppUtils, then shows a long snackbar on the activity container. The snackbar's "see"
 * action is handled by SeeVideoClickListener, which receives this callback together with its
 * activity and savePath.
 */
package mobi.ixvaren.app.ffeditor.ui;

import com.google.android.material.snackbar.Snackbar;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.upload.UploadTask.DoneListener;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

class SaveVideoToDcimCallback implements DoneListener {
  final VideoActivity activity;
  final String savePath;

  SaveVideoToDcimCallback(VideoActivity activity, String savePath) {
    this.activity = activity;
    this.savePath = savePath;
  }

  @Override
  public void onDone() {
    AppUtils.saveVideoToDcim(activity, savePath);
    // The snackbar needs a view with id activityContainer in the activity's current layout.
    Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.activityContainer), R.string.str_save_to_dcim, Snackbar.LENGTH_LONG);
    snackbar.setAction(activity.getString(R.string.str_see), new SeeVideoClickListener(this));
    snackbar.show();
  }
}
