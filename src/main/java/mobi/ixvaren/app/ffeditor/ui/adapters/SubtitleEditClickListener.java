/*
 * Toggles edit mode for one subtitle row and uses the adapter's editingIndex as a lock. With no
 * row editing, a click claims the lock, switches the icon to undo and reports editing true. A
 * click on the editing row reports false, restores the edit icon and frees the lock. A click on
 * any other row only shows a short toast. Example: with row 3 editing, a click on row 5 changes
 * nothing.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.view.View;
import android.widget.Toast;

import mobi.drs.app.R;

class SubtitleEditClickListener implements View.OnClickListener {
    final SubtitleAdapter adapter;
    final int position;
    final SubtitleAdapter.SubtitleViewHolder holder;

    SubtitleEditClickListener(SubtitleAdapter adapter, int position, SubtitleAdapter.SubtitleViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.editingIndex < 0) {
            adapter.editingIndex = position;
            holder.editButton.setImageResource(R.mipmap.ic_undo_32px);
            if (adapter.editStateListener != null) {
                adapter.editStateListener.onEditState(position, true);
            }
        } else if (position == adapter.editingIndex) {
            // During this callback editingIndex still holds this row, because it is cleared only
            // afterwards.
            if (adapter.editStateListener != null) {
                adapter.editStateListener.onEditState(position, false);
            }
            holder.editButton.setImageResource(R.mipmap.ic_edit_24px);
            adapter.editingIndex = -1;
        } else {
            Toast.makeText(adapter.context, "请保存或取消当前正在修改的字幕", Toast.LENGTH_SHORT).show();
        }
    }
}
