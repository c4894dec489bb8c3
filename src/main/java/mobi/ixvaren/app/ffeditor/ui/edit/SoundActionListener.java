/*
 * Handles an action chosen for an audio track in the add list. The track's sound file is either
 * exported to the system audio library or copied to the work directory, with a toast naming the
 * file.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.Toast;

import com.lling.photopicker.beans.Sound;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.adapters.AudioAddAdapter;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.lib.file.FileItem;

class SoundActionListener implements AudioAddAdapter.OnSelectListener {
    final AudioEditor owner;

    SoundActionListener(AudioEditor audioEditor) {
        this.owner = audioEditor;
    }

    @Override
    public void onSelect(int position, int actionId) {
        // position indexes owner.tracks and actionId is the chosen action id.
        Sound sound = this.owner.tracks.get(position).getSound();
        FileItem fileItem = new FileItem(sound.getPath());
        // Only the export id leads to export; any other action id copies the file.
        if (actionId == R.id.action_export_to_sys) {
            AppUtils.exportToSystemAudio(owner.activity, sound.getPath(), sound.getDuration());
            Toast.makeText(owner.activity, fileItem.getName() + "已经导出到系统音频库", Toast.LENGTH_LONG).show();
        } else {
            // The work directory is resolved under the fixed name ffeditor_works each time.
            String workDir = FileUtils.getDirPath(owner.activity, "ffeditor_works");
            AppUtils.copyToWorkArea(owner.activity, sound.getPath(), sound.getDuration(), workDir);
            Toast.makeText(owner.activity, fileItem.getName() + "已经拷贝到工作区", Toast.LENGTH_LONG).show();
        }
    }
}
