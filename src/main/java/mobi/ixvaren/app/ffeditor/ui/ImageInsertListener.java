package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.ui.adapters.VideoAdapter;

/**
 * An insert button of the strip opens the picker; the picks go in where the adapter's span says.
 */
class ImageInsertListener implements VideoAdapter.OnInsertListener {
    final ConvertActivity activity;

    ImageInsertListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInsert(int position) {
        activity.add();
    }
}
