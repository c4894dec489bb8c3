/*
 * Asks for confirmation before a subtitle is removed; the dialog cannot be dismissed by back or
 * outside taps, and confirming hands the position to DeleteConfirmListener.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.adapters.SubtitleAdapter;

class DeleteSubtitleListener implements SubtitleAdapter.OnDeleteListener {
    final SubtitleEditor owner;

    DeleteSubtitleListener(SubtitleEditor subtitleEditor) {
        owner = subtitleEditor;
    }

    @Override
    public void onDelete(final int position) {
        SweetAlertDialog dialog = new SweetAlertDialog(owner.activity, SweetAlertDialog.WARNING_TYPE);
        dialog.setCancelable(false);
        dialog.setTitleText("是否删除本条字幕？");
        dialog.setCancelText(owner.activity.getString(R.string.action_cancel));
        // The row position is captured here so the confirm step deletes the row that was tapped.
        dialog.setConfirmClickListener(new DeleteConfirmListener(this, position));
        dialog.show();
    }
}
