/*
 * Routes toolbar menu taps on the video screen to actions on the shared VideoActivity. These
 * actions open other screens, share the app, copy the current clip into the work area, switch the
 * barrage list source, and step through undo and redo. An active editor is asked first and can
 * block all of them. Undo and redo move EditAction entries between the activity's two stacks and
 * set videoPath to an entry's old or new path, so the two stacks, the current path and the player
 * must change together.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.File;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.utils.ShareHelper;
import mobi.ixvaren.app.ffeditor.utils.UserSession;
import mobi.ixvaren.app.lib.FileUtils;

class MenuItemClickHandler implements Toolbar.OnMenuItemClickListener {
    final VideoActivity activity;

    MenuItemClickHandler(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // the active editor may veto the default menu handling
        boolean consume = activity.currentEditor == null || activity.currentEditor.allowMenuAction(id);
        if (consume) {
            switch (id) {
                case R.id.action_close:
                    // Calls the activity's event handler directly rather than posting through an
                    // event bus, so the refresh runs inside this click on the same thread.
                    activity.onMessageEvent(new RefreshEvent());
                    break;
                case R.id.action_setting:
                    Intent intentSetting = new Intent();
                    intentSetting.setClass(activity, SettingActivity.class);
                    activity.startActivity(intentSetting);
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                    break;
                case R.id.action_recommend:
                    ShareHelper.share(activity, AppUtils.getShareText(activity));
                    break;
                case R.id.action_feed:
                    Intent intent = new Intent();
                    intent.setClass(activity, FeedActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                    break;
                case R.id.action_info:
                    Intent intentDetail = new Intent();
                    intentDetail.setClass(activity, DetailActivity.class);
                    // The detail screen gets its video through the "path" extra, read from the
                    // current videoPath, so after an undo it shows the restored file.
                    intentDetail.putExtra("path", activity.videoPath);
                    activity.startActivity(intentDetail);
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                    break;
                case R.id.action_add:
                    String workDir = FileUtils.getDirPath(activity, "ffeditor_works");
                    // Copies the current file into the ffeditor_works folder along with the
                    // player's reported duration; SettingActivity's manual clear empties this same
                    // folder.
                    AppUtils.copyToWorkArea(activity, activity.videoPath, activity.mVideoView.getDuration(), workDir);
                    Toast.makeText(activity, activity.getString(R.string.str_curr_video_copy_to_workarea), Toast.LENGTH_LONG).show();
                    break;
                case R.id.action_barrage_discover:
                    // Both barrage cases restart paging at 1 and swap the list address before
                    // resetting the feed and updating visibility, so the feed is reset with the
                    // new source already in place.
                    activity.fileIndex = 1;
                    activity.downloadListUrl = "http://api.server.example:10080/ffeditor/down/list";
                    activity.barrageFeed.reset();
                    activity.updateBarrageVisibility();
                    break;
                case R.id.action_barrage_favor:
                    activity.fileIndex = 1;
                    // The favorites address ends with the session user's id as one more path
                    // segment, and getId() must not return null here or toString() throws.
                    activity.downloadListUrl = "http://api.server.example:10080/ffeditor/favor/list" + File.separator
                            + UserSession.getInstance(FFApp.getInstance()).getId().toString();
                    activity.barrageFeed.reset();
                    activity.updateBarrageVisibility();
                    break;
                case R.id.action_undo:
                    // When pop yields null, nothing changes except the menu rebuild.
                    EditAction undoAction = activity.undoStack.pop();
                    if (undoAction != null) {
                        activity.redoStack.push(undoAction);
                        activity.videoPath = undoAction.oldPath;
                        activity.mVideoView.setVideoPath(activity.videoPath);
                        Toast.makeText(activity, item.getTitle(), Toast.LENGTH_LONG).show();
                    }
                    activity.invalidateOptionsMenu();
                    break;
                case R.id.action_redo:
                    // Redo mirrors undo: the entry goes back onto the undo stack and its newPath
                    // becomes current. For example, after a style edit from A to B, undo shows A
                    // and leaves the entry on the redo stack, then redo shows B again.
                    EditAction redoAction = activity.redoStack.pop();
                    if (redoAction != null) {
                        activity.undoStack.push(redoAction);
                        activity.videoPath = redoAction.newPath;
                        activity.mVideoView.setVideoPath(activity.videoPath);
                        Toast.makeText(activity, item.getTitle(), Toast.LENGTH_LONG).show();
                    }
                    activity.invalidateOptionsMenu();
                    break;
            }
        }
        // Every tap is reported as handled, including taps the editor blocked and ids that match
        // no case.
        return true;

    }
}
