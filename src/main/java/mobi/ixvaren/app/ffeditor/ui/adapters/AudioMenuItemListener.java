/*
 * Handles clicks in the set popup menu opened by AudioAddAdapter.showSetMenu. The speed item calls
 * the adapter's more listener and the volume item calls its volume listener, each with the anchor
 * view and the row stored in activeIndex. It returns true for every item, so a click counts as
 * handled even with no listener set or an id that matches neither case.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import mobi.drs.app.R;

class AudioMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final AudioAddAdapter owner;
    final View anchorView;

    AudioMenuItemListener(AudioAddAdapter owner, View anchorView) {
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_speed:
                if (owner.moreListener != null) {
                    owner.moreListener.onMore(anchorView, owner.activeIndex);
                }
                break;
            case R.id.action_volume:
                if (owner.volumeListener != null) {
                    owner.volumeListener.onVolume(anchorView, owner.activeIndex);
                }
                break;
        }

        return true;
    }
}
