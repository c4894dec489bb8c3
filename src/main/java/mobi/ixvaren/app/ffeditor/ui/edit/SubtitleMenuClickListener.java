package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.File;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.StyleOption;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.file.FileItem;

class SubtitleMenuClickListener implements androidx.appcompat.widget.O.b_2 {
    final SubtitleEditor editor;

    SubtitleMenuClickListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any other item id does nothing. The click is always reported as handled.
        switch (item.getItemId()) {
            case R.id.action_subtitle_file_open: {
                AppUtils.openFileChooser(editor.activity, 9);
                break;
            }
            case R.id.action_subtitle_file_save: {
                // The subtitle file takes its base name from the input video's path.
                FileItem music = new FileItem(editor.inputPath);
                // styleIndex must be a valid index into styleOptions, or the get call throws.
                String saved = AppUtils.saveSubtitleFile(editor.subtitleEntries, "subtitles", music.getBaseName(), editor.primaryColor, editor.secondaryColor,
                        editor.subtitleStyle.getFontName(), editor.subtitleStyle.getFontSize(), editor.subtitleStyle.getOutline(), editor.subtitleStyle.getShadow(),
                        ((StyleOption) editor.styleOptions.get(editor.styleIndex)).getValue());
                // A null result skips the MediaStore insert, the scan and the toast, so a failed
                // save shows nothing.
                if (saved != null) {
                    ContentValues values = new ContentValues(2);
                    values.put(MediaStore.MediaColumns.DATA, saved);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, AppUtils.getMimeType(saved));
                    // Registers the saved file with MediaStore and asks for a media scan, so other
                    // apps can see it.
                    editor.activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                    Uri uri = Uri.fromFile(new File(saved));
                    editor.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    Toast.makeText(editor.activity, editor.activity.getString(R.string.str_subtitle_save_as) + saved, Toast.LENGTH_LONG).show();
                }

                break;
            }
        }
        return true;
    }}
