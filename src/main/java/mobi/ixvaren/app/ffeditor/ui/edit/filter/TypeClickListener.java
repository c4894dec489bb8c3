package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

class TypeClickListener implements View.OnClickListener {
    final FilterPanel fp;

    TypeClickListener(FilterPanel p) {
        fp = p;
    }

    @Override
    public void onClick(View v) {
        // settingsPopup is built by the subclass's setupPopup and opens above rootBar, like the
        // fps popup.
        fp.settingsPopup.showAtLocation(fp.container, Gravity.BOTTOM, 0, fp.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
