/*
 * Reacts when a subtitle row enters or leaves edit mode. Entering loads that cue's start, end and
 * text into the editor's inputs and relabels the add button as update; leaving clears the inputs,
 * resets editIndex to -1 and restores the add label.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import subtitle.parser.text.model.cue.SubtitleCue;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.adapters.SubtitleAdapter;
import mobi.ixvaren.app.lib.CommonUtils;

class SubtitleSelectListener implements SubtitleAdapter.OnEditStateListener {
    final SubtitleEditor owner;

    SubtitleSelectListener(SubtitleEditor subtitleEditor) {
        owner = subtitleEditor;
    }

    @Override
    public void onEditState(int position, boolean editing) {
        owner.editing = editing;
        if (editing) {
            owner.editIndex = position;
            owner.addBtn.setText(R.string.str_update_subtitle);
            SubtitleCue item = owner.subtitles.getCues().get(position);
            owner.startTimeTv.setText(CommonUtils.formatTime((int) item.getStart().getTime()));
            // The raw time value is kept as the tag while the text shows it formatted, so later
            // code can read the exact value.
            owner.startTimeTv.setTag(item.getStart().getTime());
            owner.endTimeTv.setText(CommonUtils.formatTime((int) item.getEnd().getTime()));
            owner.endTimeTv.setTag(item.getEnd().getTime());
            owner.subtitleEdit.setText(item.getText());
        } else {
            owner.clearInputs();
            owner.editIndex = -1;
            owner.addBtn.setText(R.string.str_add_subtitle);
        }
    }
}
