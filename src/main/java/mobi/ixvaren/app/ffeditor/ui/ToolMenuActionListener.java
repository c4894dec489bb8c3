/*
 * Dispatches taps on the head row of the tools popup by tool code. Integer.MAX_VALUE starts
 * RemoteToolActivity with a right-to-left slide, 30 opens the custom tool editor and 29 opens the
 * batch editor.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.content.Intent;
import android.view.View;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.adapters.ToolListAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.ToolItem;

class ToolMenuActionListener implements ToolListAdapter.OnItemClickListener {
    final VideoActivity activity;

    ToolMenuActionListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes headToolList, not toolList. The popup closes before the switch, so
        // a code without a case only closes it.
        ToolItem toolItem = activity.headToolList.get(position);
        activity.toolsPopup.dismiss();
        switch (toolItem.getCode()) {
            case Integer.MAX_VALUE:
                Intent intent = new Intent();
                intent.setClass(activity,
                        RemoteToolActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
            case 30:
                activity.openCustomToolEditor();
                break;
            case 29:
                activity.openBatchEditor();
                break;
        }
    }
}
