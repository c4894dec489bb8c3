/*
 * Confirms a cue delete for DeleteSubtitleListener. It removes the cue at position from the
 * editor's list, leaves edit mode if it was on, refreshes the list and closes the dialog.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Removes the cue once the delete is confirmed; a cue being edited stops being edited. */
class DeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final DeleteSubtitleListener owner;
    final int position;

    DeleteConfirmListener(DeleteSubtitleListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        SubtitleEditor editor = owner.owner;
        editor.subtitles.getCues().remove(position);
        // Any edit in progress is ended, whichever cue it was on; the inputs clear and the button
        // goes back to add.
        if (editor.editing) {
            editor.editing = false;
            editor.editIndex = -1;
            editor.subtitleAdapter.clearEditing();
            editor.clearInputs();
            editor.addBtn.setText(mobi.drs.app.R.string.str_add_subtitle);
        }
        editor.subtitleAdapter.notifyDataSetChanged();
        dialog.dismissWithAnimation();
    }
}
