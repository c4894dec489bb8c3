/*
 * Lists remotely fetched tools, each with its name, description and commands, plus an icon that
 * tells a single command from a batch. For each row it looks up a locally saved CustomToolModel by
 * tool id, which decides whether the row shows a favorite heart or a download button. A copy
 * button appears only for single-command tools. Click handling is delegated to small listener
 * classes that keep a reference to this adapter and use its context.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;

import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.beans.RemoteCustomBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;

public class RemoteToolAdapter extends RecyclerView.Adapter<RemoteToolAdapter.RemoteToolViewHolder> {

    /**
     * Read by the listener classes for the clipboard, resources and toasts.
     */
    Context context;
    private LayoutInflater inflater;
    private List<RemoteCustomBean> beans;

    public RemoteToolAdapter(Context context, List<RemoteCustomBean> beans) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public RemoteToolViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.remote_tool_item, viewGroup, false);
        RemoteToolViewHolder vh = new RemoteToolViewHolder(view);
        vh.nameView = view.findViewById(R.id.nameTv);
        vh.cmdView = view.findViewById(R.id.cmdTv);
        vh.descView = view.findViewById(R.id.descTv);
        vh.downloadButton = view.findViewById(R.id.downBtn);
        vh.copyButton = view.findViewById(R.id.copyBtn);
        vh.iconView = view.findViewById(R.id.iconImg);
        return vh;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final RemoteToolViewHolder viewHolder, final int position) {
        RemoteCustomBean bean = beans.get(position);
        List<CustomCmdBean> cmds = bean.getCmds();
        viewHolder.nameView.setText(bean.getCmd_name());
        StringBuilder cmdsBuff = new StringBuilder();
        // With several commands, each is written as its name then its text on its own line. For
        // example, names "a:" and "b:" with texts "x" and "y" give "a:x\nb:y\n". A single command
        // shows only its text, and no commands leave the view empty.
        if (cmds.size() > 1) {
            for (CustomCmdBean cmd : cmds) {
                cmdsBuff.append(cmd.getName());
                cmdsBuff.append(cmd.getText());
                cmdsBuff.append("\n");
            }
        } else if (cmds.size() == 1) {
            cmdsBuff.append(cmds.get(0).getText());
        }
        viewHolder.cmdView.setText(cmdsBuff.toString());
        viewHolder.descView.setText(bean.getCmd_desc());
        // Any count that is not above one, including zero, gets the single-tool icon.
        viewHolder.iconView.setImageResource(cmds.size() > 1 ? R.mipmap.ic_batch_48px : R.mipmap.ic_custom_tool_48px);
        // This database query runs on every bind, on the thread that binds the rows, so a tool
        // saved elsewhere shows its new state once its row is rebound.
        CustomToolModel model = new Select().from(CustomToolModel.class).where("tool_id=?", bean.getId()).executeSingle();
        // For a saved tool, the heart shows the favorite state, and a click listener is attached
        // only when it is not yet a favorite (a recycled row's listener is dropped). An unsaved
        // tool gets the download icon and a listener that saves it.
        if (model != null) {
            viewHolder.downloadButton.setImageResource(model.favorite ? R.mipmap.ic_like_red_48px : R.mipmap.ic_like_48px);
            viewHolder.downloadButton.setOnClickListener(model.favorite ? null : new FavoriteClickListener(this, model, bean, position));
        } else {
            viewHolder.downloadButton.setImageResource(R.mipmap.ic_download_48px);
            viewHolder.downloadButton.setOnClickListener(new SaveRemoteToolClickListener(this, bean, position));
        }
        // The copy button is hidden for zero or several commands, which keeps
        // CopyCmdClickListener's read of the first command within range.
        if (cmds.size() == 1) {
            viewHolder.copyButton.setVisibility(View.VISIBLE);
            viewHolder.copyButton.setOnClickListener(new CopyCmdClickListener(this, bean));
        } else {
            viewHolder.copyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public class RemoteToolViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView cmdView;
        TextView descView;
        ImageView downloadButton;
        ImageView copyButton;
        ImageView iconView;

        public RemoteToolViewHolder(View view) {
            super(view);
        }
    }

}
