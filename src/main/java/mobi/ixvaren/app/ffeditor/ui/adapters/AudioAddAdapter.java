/*
 * Shows a TrackItem list as RecyclerView rows with name, insert time and duration, and expands one
 * selected row to show play position, a volume control and buttons. The owner drives the display
 * through setSelectedPosition, setPlayPosition and setPlaying. These only store values, so the
 * owner must notify the adapter before rows redraw. Row clicks and the play button both go to the
 * select listener with a view id that tells them apart. The insert time text and the more button
 * open popup menus after storing the row in activeIndex, which AudioMenuItemListener reads back to
 * call this adapter's listeners.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.lling.photopicker.beans.Sound;

import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.TrackItem;
import mobi.ixvaren.app.lib.AppUtils;

public class AudioAddAdapter extends RecyclerView.Adapter<AudioAddAdapter.AudioViewHolder> {
    private List<TrackItem> sounds;
    /**
     * -1 means no row is expanded; onBindViewHolder compares it with each position.
     */
    private int selectedPosition = -1;
    /**
     * Divided by 1000 before formatting, as are the insert time and getDuration(), so integer division drops
     * the remainder: 90500 gives 90.
     */
    private int playPosition = 0;
    private boolean playing = false;

    private Context context;

    public AudioAddAdapter(Context context, List<TrackItem> sounds) {
        this.sounds = sounds;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        speedIcon = context.getResources().getDrawable(R.mipmap.ic_edit_32px);
        // setCompoundDrawables draws a drawable at its existing bounds, so both icons get fixed
        // pixel bounds here: 32 by 32 for the edit icon and 36 by 36 for the volume icon.
        speedIcon.setBounds(0, 0, 32, 32);
        volumeIcon = context.getResources().getDrawable(R.mipmap.ic_volume_48px);
        volumeIcon.setBounds(0, 0, 36, 36);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the value. The selected row shows it after its next bind.
     */
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * Only stores the index. The owner must notify both the old and the new row for the expansion
     * to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, final int position) {
        TrackItem trackItem = sounds.get(position);
        final Sound sound = trackItem.getSound();

        holder.songNameText.setText(sound.getName());
        holder.insertTimeText.setText(AppUtils.formatTime(trackItem.getStartTime() / 1000));
        // The selected row gets played and total time, dashed borders, icons, the button container
        // and the volume text. The else branch resets these because a recycled holder may last
        // have shown the selected row. Example: playPosition 90500 and a duration of 180000 give
        // formatTime(90) + "|" + formatTime(180).
        if (selectedPosition == position) {
            holder.timeText.setText(AppUtils.formatTime(playPosition / 1000) + "|" + AppUtils.formatTime(sound.getDuration() / 1000));
            holder.insertTimeText.setCompoundDrawables(null, null, speedIcon, null);
            holder.insertTimeText.setBackgroundResource(R.drawable.thin_white_dash_border);
            holder.volumeText.setCompoundDrawables(null, null, volumeIcon, null);
            holder.volumeText.setBackgroundResource(R.drawable.thin_white_dash_border);
            holder.buttonContainer.setVisibility(View.VISIBLE);
            holder.insertTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the menu opens because the menu listener receives no position
                    // and reads the row from activeIndex.
                    activeIndex = position;
                    showSetMenu(holder.insertTimeText);
                }
            });
            holder.volumeText.setVisibility(View.VISIBLE);
            holder.volumeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (volumeListener != null) {
                        volumeListener.onVolume(v, position);
                    }
                }
            });

            // The icon follows the playing flag as it was at this bind, so a change to playing
            // needs a rebind to show.
            holder.playButton.setImageResource(playing ? R.mipmap.ic_pause_48px : R.mipmap.ic_play_48px);
        } else {
            holder.insertTimeText.setBackground(null);
            holder.buttonContainer.setVisibility(View.GONE);
            holder.insertTimeText.setCompoundDrawables(null, null, null, null);
            holder.insertTimeText.setOnClickListener(null);
            holder.volumeText.setVisibility(View.GONE);
            holder.timeText.setText(AppUtils.formatTime(sound.getDuration() / 1000));
        }
        // The play button and a row click both go to the select listener. The id argument,
        // pausePlayAudioBtn or addAudioBtn, tells the owner which one fired.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener!=null){
                    selectListener.onSelect(position,R.id.pausePlayAudioBtn);
                }
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button opens the export menu (copy, export, delete) for this row.
                activeIndex = position;
                showExportMenu(holder.moreButton);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onSelect(position,R.id.addAudioBtn);
                }
            }
        });
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated against the parent with attachToRoot false, so it gets the parent's
        // layout params and RecyclerView still attaches it itself.
        View item = inflater.inflate(R.layout.item_audio_add, viewGroup, false);
        AudioViewHolder viewHolder = new AudioViewHolder(item);
        viewHolder.insertTimeText = (TextView) item.findViewById(R.id.insertTimeTv);
        viewHolder.volumeText = (TextView) item.findViewById(R.id.volumeTv);
        viewHolder.songNameText = (TextView) item.findViewById(R.id.songNameTv);
        viewHolder.playButton = (ImageView) item.findViewById(R.id.playAudioBtn);
        viewHolder.moreButton = (ImageView) item.findViewById(R.id.moreBtn);
        viewHolder.timeText = (TextView) item.findViewById(R.id.timeTv);
        viewHolder.itemView = item;
        viewHolder.buttonContainer = item.findViewById(R.id.btnContainer);
        return viewHolder;
    }

    /**
     * Wraps the context in the popup overlay theme so the menu takes that style, then anchors the
     * menu at view. Item clicks go to a ToolMenuItemListener built with this adapter.
     */
    private void showExportMenu(View view) {
        ContextThemeWrapper context = new ContextThemeWrapper(this.context, R.style.AppTheme_PopupOverlay);
        PopupMenu popup = new PopupMenu(context, view);
        popup.getMenuInflater().inflate(R.menu.audio_export_menu, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new ToolMenuItemListener(this));
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {

            }
        });
    }

    /**
     * Works like showExportMenu but with the set menu. Its listener also gets the anchor view so
     * the speed and volume callbacks can pass it on.
     */
    private void showSetMenu(View view) {
        ContextThemeWrapper context = new ContextThemeWrapper(this.context, R.style.AppTheme_PopupOverlay);
        PopupMenu popup = new PopupMenu(context, view);
        popup.getMenuInflater().inflate(R.menu.audio_set_menu, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new AudioMenuItemListener(this, view));
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {

            }
        });
    }


    @Override
    public int getItemCount() {
        return sounds.size();
    }


    public class AudioViewHolder extends RecyclerView.ViewHolder {
        private TextView volumeText;
        private TextView songNameText;
        private ImageView playButton;
        private ImageView moreButton;
        private TextView timeText;
        private View buttonContainer;
        private View itemView;
        TextView insertTimeText;

        public AudioViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public interface OnInsertListener {
        void onInsert(int position);
    }

    public interface OnSplitListener {
        void onSplit(View view, int position);
    }

    public interface OnSpeedListener {
        void onSpeed(ImageView playButton, int position);
    }

    public interface OnVolumeListener {
        void onVolume(View button, int position);
    }

    public interface OnMoreListener {
        void onMore(View button, int position);
    }

    /**
     * id is the view id chosen in onBindViewHolder and tells a play button click from a row click.
     */
    public interface OnSelectListener {
        void onSelect(int position, int id);
    }

    /**
     * Each listener stays null until set, and every call site checks for null first.
     */
    OnDeleteListener deleteListener;
    OnInsertListener insertListener;
    OnSplitListener splitListener;
    OnSpeedListener speedListener;
    OnVolumeListener volumeListener;
    OnSelectListener selectListener;

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setInsertListener(OnInsertListener insertListener) {
        this.insertListener = insertListener;
    }

    public void setSplitListener(OnSplitListener splitListener) {
        this.splitListener = splitListener;
    }

    public void setSpeedListener(OnSpeedListener speedListener) {
        this.speedListener = speedListener;
    }

    public void setVolumeListener(OnVolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    /**
     * AudioMenuItemListener calls this listener for the speed menu item.
     */
    public void setMoreListener(OnMoreListener moreListener) {
        this.moreListener = moreListener;
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private LayoutInflater inflater;
    private Drawable volumeIcon;
    private Drawable speedIcon;
    OnMoreListener moreListener;

    // Position of the item whose popup menu is currently shown
    int activeIndex = -1;

    /**
     * Ids are positions, so an item's id changes when the list is reordered.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }
}
