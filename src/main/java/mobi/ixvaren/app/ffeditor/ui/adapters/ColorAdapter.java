/*
 * Shows an array of int colors as RecyclerView swatches and puts a checker view over the one
 * selected index. The selection changes through a row click or setSelectedIndex. Both call the
 * listener and redraw the old and the new row, so only one checker stays visible.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import mobi.drs.app.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    private int[] colors;
    private Context context;
    private LayoutInflater inflater;
    @Override
    public int getItemCount() {
        return colors.length;
    }

    /**
     * Out-of-range indexes are ignored. Unlike a click, this call reports to the listener and
     * redraws even when index is already selected.
     */
    public void setSelectedIndex(int index) {
        if (index < 0 || index > colors.length - 1) {
            return;
        }
        int oldSelect=selectedIndex;
        selectedIndex = index;
        if (listener != null) {
            listener.onSelect(selectedIndex, true);
        }
        notifyItemChanged(oldSelect);
        notifyItemChanged(selectedIndex);
    }

    /**
     * -1 means no swatch is selected, which is the state after construction.
     */
    private int selectedIndex = -1;
    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        int color = colors[position];
        holder.colorView.setBackgroundColor(color);
        // Both branches set the checker's visibility because a recycled holder may have shown the
        // selected swatch. The checker takes selectedColor.
        if (selectedIndex == position) {
            holder.checkerView.setVisibility(View.VISIBLE);
            holder.checkerView.setBackgroundColor(selectedColor);
        } else {
            holder.checkerView.setVisibility(View.GONE);
        }
        // Clicking the swatch that is already selected does nothing. Otherwise the listener hears
        // first, then the old row (if any) and the new row redraw. Example: with 2 selected, a
        // click on 5 gives onSelect(5, true), notifyItemChanged(2), then notifyItemChanged(5).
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
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.pop_color_item, viewGroup, false);
        ColorViewHolder holder = new ColorViewHolder(itemView);
        holder.colorView = itemView.findViewById(R.id.colorBody);
        holder.checkerView = itemView.findViewById(R.id.colorChecker);
        holder.itemView = itemView;
        return holder;
    }

    public interface OnSelectListener {
        /**
         * selected is true at every call site shown here.
         */
        void onSelect(int index, boolean selected);
    }

    private OnSelectListener listener;

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        View colorView;
        View itemView;
        View checkerView;

        public ColorViewHolder(View itemView) {
            super(itemView);
        }
    }

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.colors = colors;
        // The checker color is fixed to white, and no setter changes it.
        this.selectedColor = Color.WHITE;
    }

    @Override
    public long getItemId(int i) {
        // Delegates to RecyclerView's default, which returns NO_ID.
        return super.getItemId(i);
    }

    private int selectedColor;

    private boolean hasSelection = false;
}
