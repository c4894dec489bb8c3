package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.view.View;

/**
 * A tap on a link row selects that link; the rows are redrawn to move the check mark.
 */
class DownloadClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    final DownloadListAdapter.DownloadViewHolder holder;
    final int position;

    DownloadClickListener(DownloadListAdapter adapter, DownloadListAdapter.DownloadViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.setSelected(adapter.items.get(position));
        adapter.notifyDataSetChanged();
    }
}
