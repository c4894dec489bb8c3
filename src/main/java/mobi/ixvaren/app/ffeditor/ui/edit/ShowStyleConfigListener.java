/*
 * Shows the subtitle editor's styleConfig at the bottom of its controller container, raised by the
 * root bar's measured height so it sits above that bar.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

class ShowStyleConfigListener implements View.OnClickListener {
    final SubtitleEditor owner;

    ShowStyleConfigListener(SubtitleEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.styleConfig.show(owner.controllerContainer, Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }

}
