/*
 * Shows ImageItem entries as thumbnail rows with a label. The selected row gets a background and,
 * when selection display is on, insert, insert-after and delete buttons. labelMode 1 loads the
 * thumbnail path and shows the item's duration. Any other mode loads the image path and shows the
 * 1-based position. selectItem changes the selection with a listener call and redraws, while
 * setSelectedPosition only stores it. The insert buttons record in spanCount, readable through
 * getSpanCount, whether the new items go at or after the row.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.ImageItem;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.ImageLoader;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    Activity activity;
    private List<ImageItem> videos;

    public VideoAdapter(Activity activity, List<ImageItem> videos) {
        this.activity = activity;
        this.videos = videos;
        // 50 dp in pixels, used as both width and height when loading each thumbnail.
        this.thumbSize = DimenUtils.dpToPx(activity.getResources(), 50);
    }

    /**
     * Set to 1 by the insert button and to 2 by the insert-after button. It starts at 2.
     */
    int spanCount = 2;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Ignores out-of-range and unchanged positions. It makes no listener call and no redraw, so
     * the owner must notify rows itself. It logs the new value at warning level.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition < 0 || selectedPosition >= videos.size()) {
            return;
        }
        if (selectedPosition == this.selectedPosition) {
            return;
        }
        this.selectedPosition = selectedPosition;
        Log.w("xxx", "" + this.selectedPosition);
    }

    private int selectedPosition = -1;

    /**
     * When false, the buttons stay hidden but the selected row still gets its background.
     */
    private boolean showSelection = true;

    public void setSelectedBackground(int selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    /**
     * Drawable resource id for the selected row's background. setSelectedBackground replaces it.
     */
    private int selectedBackground = R.drawable.thin_white_dash_border;

    /**
     * Out-of-range positions are ignored. Unlike setSelectedPosition, this reports even an
     * unchanged position and redraws the old row (when in range) and the new one. Example: with 1
     * selected, selectItem(4) calls onSelect(4) and then redraws rows 1 and 4.
     */
    public void selectItem(int newPosition) {
        if (newPosition < 0 || newPosition >= videos.size()) {
            return;
        }
        int oldPosition = selectedPosition;
        selectedPosition = newPosition;
        if (selectedListener != null) {
            selectedListener.onSelect(selectedPosition);
        }
        if (oldPosition >= 0 && oldPosition < videos.size()) {
            notifyItemChanged(oldPosition);
        }
        notifyItemChanged(selectedPosition);
    }

    public int getSpanCount() {
        return spanCount;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {

        int visible;
        // labelMode 1 loads the thumbnail path; any other mode loads the full image path.
        String path = labelMode == 1 ? videos.get(position).getThumbnailPath() : videos.get(position).getImagePath();
        if (position == selectedPosition && showSelection) {
            visible = View.VISIBLE;
        } else {
            visible = View.GONE;
        }
        holder.insertButton.setVisibility(visible);
        holder.insertAfterButton.setVisibility(visible);
        holder.deleteButton.setVisibility(visible);
        ImageLoader.getInstance().loadImage(path, holder.thumbView, thumbSize, thumbSize);
        // With a single item the delete button becomes INVISIBLE whatever the selection. It keeps
        // its space, cannot be seen and takes no clicks.
        if (videos.size() == 1) {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }
        // Any exception while setting the label is caught and ignored, so the label keeps whatever
        // text it had.
        try {
            if (labelMode == 1) {
                holder.durationText.setText(videos.get(position).getDuration());
            } else {
                holder.durationText.setText((position + 1) + "");
            }
        } catch (Exception ex) {

        }
        // The background depends only on the selection, not on showSelection.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundResource(selectedBackground);
        } else {
            holder.itemView.setBackground(null);
        }
        holder.insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks go in at this row (span 1) or after it (span 2). Neither insert button
                // calls selectedListener. Both redraw every row and ask for the picks.
                spanCount = 1;
                notifyItemRangeChanged(0, videos.size());
                if (insertListener != null) {
                    insertListener.onInsert(position);
                }
            }
        });
        holder.insertAfterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spanCount = 2;
                notifyItemRangeChanged(0, videos.size());
                if (insertListener != null) {
                    insertListener.onInsert(position);
                }
            }
        });
        // Only calls the listener. The selection does not change here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            }
        });
    }

    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(LayoutInflater.from(activity).inflate(R.layout.video_item, viewGroup, false));
    }

    /**
     * Runs the two-argument constructor, then replaces the default labelMode of 1.
     */
    public VideoAdapter(Activity activity, List<ImageItem> videos, int labelMode) {
        this(activity, videos);
        this.labelMode = labelMode;
    }

    int labelMode = 1;

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView insertButton;
        ImageView insertAfterButton;
        ImageView thumbView;
        ImageView deleteButton;
        TextView durationText;
        View itemView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.insertButton = (ImageView) itemView.findViewById(R.id.insertBtn);
            this.insertAfterButton = (ImageView) itemView.findViewById(R.id.insertBtn2);
            this.thumbView = (ImageView) itemView.findViewById(R.id.imageView);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.deleteBtn);
            durationText = (TextView) itemView.findViewById(R.id.itemDuration);
            this.itemView = itemView;
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setInsertListener(OnInsertListener insertListener) {
        this.insertListener = insertListener;
    }

    OnItemClickListener itemClickListener;
    OnDeleteListener deleteListener;
    private OnSelectedListener selectedListener;
    private OnInsertListener insertListener;

    /**
     * Called only from selectItem.
     */
    public interface OnSelectedListener {
        void onSelect(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    /** An insert button of the row at position was clicked: the owner picks what goes in. */
    public interface OnInsertListener {
        void onInsert(int position);
    }

    /**
     * Set once in the constructor from 50 dp.
     */
    private int thumbSize;
}
