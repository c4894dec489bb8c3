package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.view.View;

/**
 * A tap on a history row hands its index to the adapter's listener.
 */
class HistoryCmdClickListener implements View.OnClickListener {
    final HistoryCmdAdapter adapter;
    final int position;

    HistoryCmdClickListener(HistoryCmdAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) adapter.listener.onCommandClick(position);
    }
}
