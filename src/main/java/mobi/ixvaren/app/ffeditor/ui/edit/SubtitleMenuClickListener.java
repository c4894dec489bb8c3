/*
 * Handles the subtitle popup menu. One item opens a file chooser with request code 9; the other
 * writes the editor's subtitles and style to an ASS file and registers that file with the media
 * store.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.Toast;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.file.FileItem;

class SubtitleMenuClickListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    final SubtitleEditor editor;

    SubtitleMenuClickListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_subtitle_file_open: {
                // The chosen file comes back to the activity under request code 9.
                AppUtils.openFileChooser(editor.activity, 9);
                break;
            }
            case R.id.action_subtitle_file_save: {
                // The input video's base name is passed to saveAss along with "subtitles".
                FileItem inputFile = new FileItem(editor.inputPath);
                // Saved in the editor's style, as the burn writes it.
                String saved = AppUtils.saveAss(editor.subtitles, "subtitles", inputFile.getBaseName(), editor.primaryColor, editor.secondaryColor,
                        editor.styleConfig.getFontSize(), editor.styleConfig.isBold(), editor.styleConfig.isItalic(),
                        editor.styleConfig.isUnderline(), editor.alignItems.get(editor.alignIndex).getAlignment());
                // null means nothing was written, so nothing is registered and no toast is shown.
                if (saved != null) {
                    // Registering under the external files URI lets other apps see the new file.
                    AppUtils.addToMediaStore(MediaStore.Files.getContentUri("external"), saved);
                    Toast.makeText(editor.activity, editor.activity.getString(R.string.str_subtitle_save_as) + saved, Toast.LENGTH_LONG).show();
                }

                break;
            }
        }
        // Every item, including unknown ids, is reported as handled.
        return true;
    }}
