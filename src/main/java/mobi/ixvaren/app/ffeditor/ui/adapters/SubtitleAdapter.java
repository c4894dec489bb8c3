/*
 * Lists the cues of a SubtitleFile in a RecyclerView. Each row shows a 1-based number, a start to
 * end time with milliseconds, the cue text, and delete and edit buttons. Row clicks and deletes go
 * straight to their listeners with the position. The edit button goes through
 * SubtitleEditClickListener, which uses editingIndex and the edit state listener so only one cue
 * at a time is in edit mode. getItemCount and onBindViewHolder call getCues() each time, so the
 * owner must notify the adapter after changing the cues.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import mobi.drs.app.R;
import mobi.ixvaren.app.lib.AppUtils;
import subtitle.parser.text.model.cue.SubtitleCue;
import subtitle.parser.text.model.file.SubtitleFile;

public class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.SubtitleViewHolder> {
    private SubtitleFile subtitles;
    OnItemClickListener itemClickListener;
    OnDeleteListener deleteListener;
    Context context;
    private OnDisplayListener displayListener;
    /**
     * Position of the cue in edit mode, or -1 when none is. SubtitleEditClickListener reads and
     * writes it.
     */
    int editingIndex = -1;

    public SubtitleAdapter(Context context, SubtitleFile subtitles) {
        this.context = context;
        this.subtitles = subtitles;
    }

    /**
     * Only resets the index, so the next edit click on any row starts editing. It neither calls
     * the edit state listener nor changes any edit button icon.
     */
    public void clearEditing() {
        editingIndex=-1;
    }

    @Override
    public void onBindViewHolder(SubtitleViewHolder holder, final int position) {
        SubtitleCue subtitle = subtitles.getCues().get(position);
        // The number is 1-based: position 0 shows "1.".
        holder.seqText.setText((position + 1) + ".");
        // The cast applies to getTime() before the division. The milliseconds after "." are
        // zero padded, so 65007 gives formatTime(65) + ".007".
        holder.timeText.setText(AppUtils.formatTime((int) subtitle.getStart().getTime() / 1000) + "."
                + String.format(Locale.ROOT, "%03d", subtitle.getStart().getTime() % 1000) + " - "
                + AppUtils.formatTime((int) subtitle.getEnd().getTime() / 1000) + "." + String.format(Locale.ROOT, "%03d", subtitle.getEnd().getTime() % 1000));
        holder.contentText.setText(subtitle.getText());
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

        // A new listener is built at each bind so it holds this row's position and holder.
        holder.editButton.setOnClickListener(new SubtitleEditClickListener(this, position, holder));
    }

    @Override
    public SubtitleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SubtitleViewHolder(LayoutInflater.from(context).inflate(R.layout.subtitle_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return subtitles.getCues().size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Looks up the row's views once, when the holder is created, so binds do not search the layout
     * again.
     */
    static class SubtitleViewHolder extends RecyclerView.ViewHolder {
        TextView seqText;
        TextView timeText;
        TextView contentText;
        ImageView deleteButton;
        ImageView editButton;
        View itemView;

        public SubtitleViewHolder(View itemView) {
            super(itemView);
            this.seqText = (TextView) itemView.findViewById(R.id.seqTv);
            this.timeText = (TextView) itemView.findViewById(R.id.timeAxisTv);
            this.contentText = (TextView) itemView.findViewById(R.id.contentTv);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.delBtn);
            this.editButton = (ImageView) itemView.findViewById(R.id.editBtn);
            this.itemView = itemView;
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    /**
     * Declares no methods.
     */
    public interface OnDisplayListener {

    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnDisplayListener(OnDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    OnEditStateListener editStateListener;

    public void setOnEditStateListener(OnEditStateListener editStateListener) {
        this.editStateListener = editStateListener;
    }

    /**
     * editing is true when a row enters edit mode and false when that same row leaves it.
     */
    public interface OnEditStateListener {
        void onEditState(int index, boolean editing);
    }
}
