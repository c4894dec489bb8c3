/*
 * Shows a list of font sizes, each labelled as the number followed by "sp", and highlights the one
 * at selectedIndex. selectItem records the new index, tells the listener and asks the old and new
 * rows to rebind. onBindViewHolder then gives the selected row the pressed background and clears
 * it from the others. Each bound row gets a FontSizeClickListener that carries this adapter and
 * the row's position.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.drs.app.R;

public class FontSizeAdapter extends RecyclerView.Adapter<FontSizeAdapter.FontSizeViewHolder> {

    private OnFontSizeSelectedListener listener;
    private LayoutInflater inflater;
    private Context context;
    private int[] sizes;
    /**
     * -1 means nothing is selected, so no row is highlighted until selectItem runs with a valid
     * index.
     */
    private int selectedIndex = -1;
    private boolean touched = false;
    private int selectedColor;
    private int normalColor;

    public FontSizeAdapter(Context context, int[] sizes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.sizes = sizes;
        this.selectedColor = context.getResources().getColor(R.color.colorBlueDeep);
        this.normalColor = context.getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }

    /**
     * Out-of-range positions are ignored and the listener is not called. With 5 sizes, both 5 and
     * -1 change nothing. The listener hears the new index, always with true, before notifyItemChanged runs for the
     * old and new positions.
     */
    public void selectItem(int position) {
        if (position < 0 || position > sizes.length - 1) return;
        int oldPos = selectedIndex;
        selectedIndex = position;
        if (listener != null) {
            listener.onSelected(position, true);
        }
        notifyItemChanged(oldPos);
        notifyItemChanged(position);
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public FontSizeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.fontsize_item, viewGroup, false);
        FontSizeViewHolder vh = new FontSizeViewHolder(view);
        vh.label = (TextView) view.findViewById(R.id.text);
        vh.root = view;
        return vh;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final FontSizeViewHolder viewHolder, final int position) {
        final int size = sizes[position];
        // For example, a size of 14 is shown as "14sp".
        viewHolder.label.setText(size + "sp");
        if (selectedIndex == position) {
            viewHolder.root.setBackgroundResource(R.drawable.bar_pressed);
        } else {
            // The background is cleared explicitly because a recycled holder could still carry the
            // highlight from another position.
            viewHolder.root.setBackground(null);
        }
        // A new listener is made on each bind so it holds the position this holder now shows.
        viewHolder.root.setOnClickListener(new FontSizeClickListener(this, position));
    }

    public void setListener(OnFontSizeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the RecyclerView default, which returns NO_ID because stable ids are not
        // enabled here.
        return super.getItemId(position);
    }


    public class FontSizeViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        View root;


        public FontSizeViewHolder(View view) {
            super(view);
        }
    }

    public interface OnFontSizeSelectedListener {
        void onSelected(int index, boolean selected);
    }
}
