/*
 * A tap on a font-size row makes the adapter select that row. The position is fixed when the
 * listener is created.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.view.View;

class FontSizeClickListener implements View.OnClickListener {
    final FontSizeAdapter adapter;
    final int position;

    FontSizeClickListener(FontSizeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectItem(position);
    }
}
