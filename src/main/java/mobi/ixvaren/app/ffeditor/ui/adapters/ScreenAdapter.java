/*
 * Shows aspect-ratio choices by title and marks the selected one with a dashed border drawable.
 * selectItem updates selectedIndex, informs the listener and rebinds the old and new rows.
 * onBindViewHolder then sets or clears the border. Each bound border view gets a
 * ScreenClickListener that holds this adapter and the row's position.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.AspectRatioItem;

public class ScreenAdapter extends RecyclerView.Adapter<ScreenAdapter.ScreenViewHolder> {

    private OnScreenSelectedListener listener;
    private List<AspectRatioItem> screens;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts at 0, so the first entry is shown as selected before any selectItem call, and the
     * listener is never told about this starting choice.
     */
    private int selectedIndex = 0;
    private boolean touched = false;

    public ScreenAdapter(Context context, List<AspectRatioItem> screens) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.screens = screens;
    }

    @Override
    public int getItemCount() {
        return screens.size();
    }

    /**
     * Positions outside 0..size-1 are ignored without calling the listener, e.g. with 3 screens, 3
     * does nothing. The listener gets the index, always with true, before notifyItemChanged runs for the old and
     * new positions.
     */
    public void selectItem(int position) {
        if (position < 0 || position > screens.size() - 1) return;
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
    public ScreenViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.screen_item, viewGroup, false);
        ScreenViewHolder vh = new ScreenViewHolder(view);
        vh.borderView = view.findViewById(R.id.itemBorder);
        vh.titleView = (TextView) view.findViewById(R.id.itemTitle);
        return vh;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final ScreenViewHolder viewHolder, final int position) {
        if (selectedIndex == position) {
            viewHolder.borderView.setBackgroundResource(R.drawable.thin_white_dash_border);
        } else {
            // Clearing is needed because a recycled holder may still show the border from the
            // position it held before.
            viewHolder.borderView.setBackground(null);
        }
        viewHolder.titleView.setText(screens.get(position).title);
        // Recreated on each bind so the captured position matches the holder's current row.
        viewHolder.borderView.setOnClickListener(new ScreenClickListener(this, position));
    }

    public void setListener(OnScreenSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the RecyclerView default, which returns NO_ID because stable ids are not
        // enabled here.
        return super.getItemId(position);
    }


    public class ScreenViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        View borderView;

        public ScreenViewHolder(View view) {
            super(view);
        }
    }

    public interface OnScreenSelectedListener {
        void onSelected(int index, boolean selected);
    }
}
