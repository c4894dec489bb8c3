package mobi.ixvaren.app.ffeditor.ui.edit;

import d.a.a.a.b.a_2;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.adapters.SubtitleAdapter;
import mobi.ixvaren.app.lib.AppUtils;

class SubtitleSelectListener implements SubtitleAdapter.OnEditStateListener {
    final SubtitleEditor owner;

    SubtitleSelectListener(SubtitleEditor subtitleEditor) {
        owner = subtitleEditor;
    }

    @Override
    public void onEditState(int i, boolean editing) {
        owner.editing = editing;
        if (editing) {
            // editIndex stays -1 outside editing; here it marks which row the update will replace.
            owner.editIndex = i;
            owner.addBtn.setText(R.string.str_update_subtitle);
            a_2 item = (a_2) owner.subtitles.getItems().get(i);
            owner.startTimeTv.setText(AppUtils.formatTime((int) item.a().getTime()));
            // The tags keep the raw time values beside the formatted text shown.
            owner.startTimeTv.setTag(item.a().getTime());
            owner.endTimeTv.setText(AppUtils.formatTime((int) item.b().getTime()));
            owner.endTimeTv.setTag(item.b().getTime());
            owner.subtitleEdit.setText(item.getText());
        } else {
            // Leaving edit mode clears the inputs and returns the button to adding.
            owner.clearInputs();
            owner.editIndex = -1;
            owner.addBtn.setText(R.string.str_add_subtitle);
        }
    }
}
