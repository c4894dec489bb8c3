/*
 * Moves the convert screen's image preview to a tapped list item, choosing slide animations by the
 * direction of the move before the adapter selects the item.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.adapters.VideoAdapter;

class ConvertPageChangeListener implements VideoAdapter.OnItemClickListener {
    final ConvertActivity activity;

    ConvertPageChangeListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The old position is still the selected one here, so the animations must be set before
        // selectItem. Tapping 5 while 2 is selected slides in from the right, while tapping the
        // current item takes the else branch.
        if (position > activity.adapter.getSelectedPosition()) {
            activity.currImage.setInAnimation(AnimationUtils.loadAnimation(activity.getApplication(), R.anim.in_from_right));
            activity.currImage.setOutAnimation(AnimationUtils.loadAnimation(activity.getApplication(), R.anim.out_from_left));
        } else {
            activity.currImage.setInAnimation(AnimationUtils.loadAnimation(activity.getApplication(), R.anim.in_from_left));
            activity.currImage.setOutAnimation(AnimationUtils.loadAnimation(activity.getApplication(), R.anim.out_from_right));
        }
        activity.adapter.selectItem(position);
    }
}
