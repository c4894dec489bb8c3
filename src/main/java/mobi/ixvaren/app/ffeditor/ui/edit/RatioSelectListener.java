/*
 * Applies the picked aspect-ratio item: its ratio goes to the cut view, its title goes to the
 * ratio label, and the popup closes.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapters.ScreenAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.AspectRatioItem;

/**
 * A crop ratio was picked: the crop rectangle takes it.
 */
class RatioSelectListener implements ScreenAdapter.OnScreenSelectedListener {
    final CutEditor owner;

    RatioSelectListener(CutEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int index, boolean cat) {
        // The index must be within ratioItems. The cat flag is not used here.
        AspectRatioItem item = owner.ratioItems.get(index);
        owner.cutView.setScreenResolving(item.ratio);
        owner.screenText.setText(item.title);
        owner.ratioPopup.dismiss();
    }
}
