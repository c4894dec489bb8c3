/*
 * Routes clicks in the audio track list by view id. The play/pause button goes to a
 * ToolPlayListener, the add button changes the selected row, and any other id goes to
 * SoundActionListener.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.adapters.AudioAddAdapter;

class TrackClickListener implements AudioAddAdapter.OnSelectListener {
    final AudioEditor editor;

    TrackClickListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onSelect(int position, int id) {
        if (id == R.id.pausePlayAudioBtn) {
            // This returns null for a row that is not laid out, so this path expects the clicked
            // row to be on screen.
            RecyclerView.ViewHolder holder = editor.recyclerView.findViewHolderForAdapterPosition(position);
            // A new ToolPlayListener is made on every click and receives the row's play button
            // image.
            new ToolPlayListener(editor).onSpeed((ImageView) holder.itemView.findViewById(R.id.playAudioBtn), position);
        } else if (id == R.id.addAudioBtn) {
            // The old position is read first so that both the old row and the new row are redrawn.
            int old = editor.trackAdapter.getSelectedPosition();
            editor.trackAdapter.setSelectedPosition(position);
            editor.trackAdapter.notifyItemChanged(old);
            editor.trackAdapter.notifyItemChanged(position);
        } else {
            // Every other id is passed on unchanged, with the same position.
            new SoundActionListener(editor).onSelect(position, id);
        }
    }
}
