/*
 * Supplies rows for a list of download choices, each showing a title, a formatted size and a check
 * box that is ticked when the row's item equals the stored selection. Row clicks go to a
 * DownloadClickListener built with this adapter, the row's holder and its position.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.DownloadItem;
import mobi.ixvaren.app.lib.AppUtils;

public class DownloadListAdapter extends BaseAdapter {
    /**
     * When null, each row's title is the raw size number; otherwise every row shows this same text
     * as its title.
     */
    private String label;

    static class DownloadViewHolder {
        View checkItem;
        TextView titleView;
        TextView sizeView;
        CheckBox checkBox;
    }

    List<DownloadItem> items;
    DownloadItem selected;
    private Activity activity;

    public DownloadListAdapter(Activity activity, List<DownloadItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used: a fresh row view and holder are made on every call.
        View view = LayoutInflater.from(activity).inflate(R.layout.download_item, null);
        DownloadViewHolder holder = new DownloadViewHolder();
        holder.checkItem = view.findViewById(R.id.chkItem);
        holder.titleView = (TextView) view.findViewById(R.id.chkText);
        holder.checkBox= (CheckBox) view.findViewById(R.id.checkBox);
        holder.sizeView = (TextView) view.findViewById(R.id.sizeTv);

        // For example, with no label and a size of 2048, the title reads "2048" while the size
        // view gets AppUtils.formatSize(2048).
        holder.titleView.setText(label == null ? items.get(position).getSize() + "" : label);
        holder.sizeView.setText(AppUtils.formatSize(items.get(position).getSize()));
        holder.checkItem.setOnClickListener(new DownloadClickListener(this, holder, position));

        if (items.get(position).equals(selected)) {
            holder.checkBox.setChecked(true);
        } else{
            holder.checkBox.setChecked(false);
        }

        return view;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public DownloadItem getSelected() {
        return selected;
    }

    /**
     * Only stores the item; the check boxes reflect it when the rows are next drawn.
     */
    public void setSelected(DownloadItem selected) {
        this.selected = selected;
    }
}
