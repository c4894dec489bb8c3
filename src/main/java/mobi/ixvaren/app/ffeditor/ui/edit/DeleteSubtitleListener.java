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
    public void onDelete(final int i) {
        SweetAlertDialog pDialog = new SweetAlertDialog(owner.activity, SweetAlertDialog.WARNING_TYPE);
        pDialog.setCancelable(false);
        pDialog.setTitleText("是否删除本条字幕？");
        pDialog.setCancelText(owner.activity.getString(R.string.action_cancel));
        pDialog.setConfirmClickListener(new DeleteConfirmListener(this, i));
        pDialog.show();
    }
}
