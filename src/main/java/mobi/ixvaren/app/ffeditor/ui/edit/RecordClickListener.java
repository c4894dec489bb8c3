/*
 * A tap on record starts the audio editor's request for the recording permission.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class RecordClickListener implements View.OnClickListener {
    final AudioEditor editor;

    RecordClickListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.requestRecordPermission();
    }
}
