package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.view.View;

/**
 * A ratio row was clicked: it becomes the selected one.
 */
class ScreenClickListener implements View.OnClickListener {
    final ScreenAdapter adapter;
    final int position;

    ScreenClickListener(ScreenAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectItem(position);
    }
}
