/*
 * Shows ToolItem entries as tool buttons and lets removable items enter an edit mode with a delete
 * button and an icon animation. A long press on a removable item that is not editing vibrates,
 * marks it editing and redraws every row. The delete button and clearAllEditing clear that flag
 * again. The editing state lives on the items, so each bind reads it from the item.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.ToolItem;
import mobi.ixvaren.app.ffeditor.utils.AnimUtils;

public class ToolListAdapter extends RecyclerView.Adapter<ToolListAdapter.ToolViewHolder> {
    List<ToolItem> items;
    private Context context;
    private int layoutId;

    public ToolListAdapter(Context context, List<ToolItem> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        // The vibrator is looked up once here and used only by the long press.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Clears every editing flag and then redraws all rows, which hides all delete buttons and
     * stops the animations.
     */
    public void clearAllEditing() {
        for (ToolItem item : items) {
            if (item.isEditing()) {
                item.setEditing(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, final int position) {
        final ToolItem item = items.get(position);
        holder.iconView.setImageResource(item.getIconRes());
        holder.titleView.setText(item.getTitle());
        holder.deleteButton.setVisibility((item.isEditing() && item.isRemovable()) ? View.VISIBLE : View.GONE);
        // When the item is editing and removable, the delete button shows and the icon gets the
        // animation from AnimUtils.getEditAnimation(3). Otherwise the animation is cleared so a
        // recycled holder stops it.
        if (item.isEditing() && item.isRemovable()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.iconView.setAnimation(AnimUtils.getEditAnimation(3));
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.iconView.clearAnimation();
        }
        // Click and long-click listeners are set only for items that are not editing (an editing
        // one drops those of an earlier bind), and the delete listener only for editing ones.
        if (!item.isEditing()) {
            holder.toolButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
            holder.toolButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A non-removable item returns false, so the long press is not consumed. A
                    // removable one vibrates for 50 ms, enters editing and redraws every row so
                    // its delete button appears.
                    if (item.isRemovable()) {
                        vibrator.vibrate(50);
                        item.setEditing(true);
                        notifyDataSetChanged();
                        return true;
                    }
                    return false;
                }
            });
        } else {
            holder.toolButton.setOnClickListener(null);
            holder.toolButton.setOnLongClickListener(null);
            // Clearing the flag and redrawing hides the delete button and brings back the click
            // listeners on the next bind. The item stays in the list.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setEditing(false);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // layoutId comes from the constructor and must contain the img, title, delBtn and toolBtn
        // views the holder looks up.
        return new ToolViewHolder(LayoutInflater.from(context).inflate(layoutId, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        View toolButton;
        ImageView deleteButton;

        public ToolViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img);
            titleView = (TextView) itemView.findViewById(R.id.title);
            deleteButton = (ImageView) itemView.findViewById(R.id.delBtn);
            toolButton = itemView.findViewById(R.id.toolBtn);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

    }

    /**
     * Gets only clicks on items that are not editing.
     */
    OnItemClickListener listener;
    Vibrator vibrator;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
