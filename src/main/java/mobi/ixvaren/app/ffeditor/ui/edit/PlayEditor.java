/*
 * Playback-only editor: passes the video to the base editor, loads it and sets the play title,
 * adding no controls of its own.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class PlayEditor extends BaseEditor {
    public PlayEditor(VideoActivity activity, CustVideoView videoScreen,String videoPath) {
        super(activity,videoScreen,videoPath);

        loadVideo(videoPath);

        title = activity.getString(R.string.title_play);
        updateTitle();
    }
}
