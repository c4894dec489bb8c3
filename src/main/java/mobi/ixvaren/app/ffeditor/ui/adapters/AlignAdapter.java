/*
 * Feeds a list of AlignItem entries to an AdapterView as one TextView row each. A row whose item
 * reports selected gets one background color and every other row gets another. Rows are recycled
 * through a holder kept in the view's tag, so getView inflates a layout only when no convertView
 * is passed in.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.AlignItem;

public class AlignAdapter extends BaseAdapter {
    private List<AlignItem> items;
    private Context context;

    public AlignAdapter(Context context, List<AlignItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item itself, not from its position, so it stays with the item if
        // the list is reordered.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlignViewHolder holder = null;
        // A fresh row is inflated and given its holder as its tag in the same step, so the else
        // branch can always read the holder back from a recycled row.
        if (convertView == null) {
            holder = new AlignViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.align_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (AlignViewHolder) convertView.getTag();
        }
        AlignItem alignItem = items.get(position);
        holder.titleText.setText(alignItem.getTitle());
        // Both branches set a color, so a recycled row never keeps the highlight of the item it
        // showed before.
        if (items.get(position).isSelected()) {
            holder.titleText.setBackgroundColor(context.getResources().getColor(R.color.bottom_background));
        } else {
            holder.titleText.setBackgroundColor(context.getResources().getColor(R.color.menu_background));
        }
        return convertView;
    }

    @Override
    public AlignItem getItem(int position) {
        return items.get(position);
    }

    private class AlignViewHolder {
        private TextView titleText;
    }
}
