package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.AppUtils;

class VideoClickListener implements View.OnClickListener {
    final PipEditor editor;

    VideoClickListener(PipEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        AppUtils.pickMediaOfTypes(editor.activity, 2, false, 0, 1, new String[]{"video/*"});
    }
}
