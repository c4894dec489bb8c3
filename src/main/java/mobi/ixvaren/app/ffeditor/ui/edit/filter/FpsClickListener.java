package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

class FpsClickListener implements View.OnClickListener {
    final FilterPanel fp;

    FpsClickListener(FilterPanel p) {
        fp = p;
    }

    @Override
    public void onClick(View v) {
        // Raises the popup by rootBar's measured height so it opens above that bar.
        fp.fpsPopup.showAtLocation(fp.container, Gravity.BOTTOM, 0, fp.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
