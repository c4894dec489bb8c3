/*
 * Copies the first command text of one remote tool to the system clipboard under the label "cmd",
 * then shows a short confirmation toast, using the owning adapter's context.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.beans.RemoteCustomBean;

class CopyCmdClickListener implements View.OnClickListener {
    final RemoteToolAdapter owner;
    final RemoteCustomBean bean;

    CopyCmdClickListener(RemoteToolAdapter owner, RemoteCustomBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager manager = (ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only index 0 is read, and RemoteToolAdapter attaches this listener only when the tool
        // has exactly one command, so that element exists.
        ClipData cd = ClipData.newPlainText("cmd", bean.getCmds().get(0).getText());
        manager.setPrimaryClip(cd);
        Toast.makeText(owner.context, owner.context.getString(R.string.str_copy_cmd), Toast.LENGTH_SHORT).show();
    }
}
