package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.view.View;
import android.widget.Toast;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.beans.RemoteCustomBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

/**
 * Saves a remote tool locally as a custom tool, then records a download for it.
 */
class SaveRemoteToolClickListener implements View.OnClickListener {
    final RemoteToolAdapter owner;
    final RemoteCustomBean bean;
    final int position;

    SaveRemoteToolClickListener(RemoteToolAdapter owner, RemoteCustomBean bean, int position) {
        this.owner = owner;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CustomToolModel model = AppUtils.createCustomTool(bean.getCmd_name(), bean.getCmds(), bean.getCmd_desc());
        // The cast keeps only the low 32 bits of a larger id.
        model.toolId = (int) bean.getId();
        // The save happens before the stat update, so the local copy exists even if that update
        // throws; registering it also refreshes the editor's tool list.
        AppUtils.registerCustomTool(model);
        AppUtils.updateToolStat(owner.context, bean.getId(), "downloads");
        owner.notifyItemChanged(position + 1);
        Toast.makeText(owner.context, owner.context.getResources().getString(R.string.str_save_ok), Toast.LENGTH_LONG).show();
    }
}
