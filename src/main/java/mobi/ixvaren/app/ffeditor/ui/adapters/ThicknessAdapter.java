/*
 * Shows an array of line heights as RecyclerView rows, each drawing a line view as tall as its
 * entry, and gives the selected row a pressed background. The selection changes through a row
 * click or setSelectedIndex. Both call the listener and redraw the old and the new row, so only
 * one row stays highlighted.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import mobi.drs.app.R;

public class ThicknessAdapter extends RecyclerView.Adapter<ThicknessAdapter.ThicknessViewHolder> {
    private int[] heights;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 means no thickness is selected, which is the state after construction.
     */
    private int selectedIndex = -1;
    private int colorDeep;
    private int colorNormal;
    private boolean hasSelection = false;


    @Override
    public int getItemCount() {
        return heights.length;
    }

    /**
     * Out-of-range indexes are ignored. Unlike a click, this call reports to the listener and
     * redraws even when index is already selected.
     */
    public void setSelectedIndex(int index) {
        if (index < 0 || index > heights.length - 1) {
            return;
        }
        int oldSelect = selectedIndex;
        selectedIndex = index;
        if (listener != null) {
            listener.onSelect(selectedIndex, true);
        }
        notifyItemChanged(oldSelect);
        notifyItemChanged(selectedIndex);
    }

    @Override
    public void onBindViewHolder(ThicknessViewHolder holder, final int position) {
        int height = heights[position];
        // The value is taken as pixels, because LayoutParams.height is in pixels. It changes the
        // existing params object in place.
        holder.lineView.getLayoutParams().height = height;
        // Both branches set the background because a recycled holder may have shown the selected
        // row.
        if (selectedIndex == position) {
            holder.itemView.setBackgroundResource(R.drawable.bar_pressed);
        } else {
            holder.itemView.setBackground(null);
        }
        // Clicking the row that is already selected does nothing. Otherwise the listener hears
        // first, then the old row (if any) and the new row redraw. Example: with nothing selected,
        // a click on 0 gives onSelect(0, true), no redraw of an old row, then
        // notifyItemChanged(0).
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int oldSelect = selectedIndex;
                selectedIndex = position;
                if (selectedIndex == oldSelect) {
                    return;
                }
                if (listener != null) {
                    listener.onSelect(selectedIndex, true);
                }

                if (oldSelect >= 0) {
                    notifyItemChanged(oldSelect);
                }
                notifyItemChanged(selectedIndex);
            }
        });
    }

    @Override
    public ThicknessViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.pop_thick_item, viewGroup, false);
        ThicknessViewHolder holder = new ThicknessViewHolder(itemView);
        holder.lineView = itemView.findViewById(R.id.line);
        holder.itemView = itemView;
        return holder;
    }

    public interface OnSelectListener {
        void onSelect(int index, boolean selected);
    }

    private OnSelectListener listener;

    /**
     * The listener is called on every selection change, whether from a click or from
     * setSelectedIndex.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public class ThicknessViewHolder extends RecyclerView.ViewHolder {
        View lineView;
        View itemView;

        public ThicknessViewHolder(View itemView) {
            super(itemView);
        }
    }

    public ThicknessAdapter(Context context, int[] heightArr) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.heights = heightArr;
        this.colorDeep = context.getResources().getColor(R.color.colorBlueDeep);
        this.colorNormal = context.getResources().getColor(R.color.colorBlue);
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }
}
