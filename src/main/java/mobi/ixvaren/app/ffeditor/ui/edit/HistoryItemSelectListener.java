/*
 * Clicking a history entry copies that command's text into the owner's parameter box and then
 * closes the history popup. The index is used directly on historyCmds, so it must match the list's
 * order.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapters.HistoryCmdAdapter;

/**
 * A command of the history fills the parameter box.
 */
class HistoryItemSelectListener implements HistoryCmdAdapter.OnHistoryCmdClickListener {
    final CustomToolController owner;

    HistoryItemSelectListener(CustomToolController owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandClick(int index) {
        owner.paramsEdit.setText(owner.historyCmds.get(index).cmdText);
        owner.historyPopup.dismiss();
    }
}
