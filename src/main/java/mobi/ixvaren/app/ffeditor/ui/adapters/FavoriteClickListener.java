package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.view.View;

import mobi.ixvaren.app.ffeditor.beans.RemoteCustomBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

/**
 * The heart on a saved tool: marks the local copy a favorite and counts a like on the server.
 */
class FavoriteClickListener implements View.OnClickListener {
    final RemoteToolAdapter owner;
    final CustomToolModel model;
    final RemoteCustomBean bean;
    final int position;

    FavoriteClickListener(RemoteToolAdapter owner, CustomToolModel model, RemoteCustomBean bean, int position) {
        this.owner = owner;
        this.model = model;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        model.favorite = true;
        model.save();
        AppUtils.updateToolStat(owner.context, bean.getId(), "likes");
        owner.notifyItemChanged(position + 1);
    }
}
