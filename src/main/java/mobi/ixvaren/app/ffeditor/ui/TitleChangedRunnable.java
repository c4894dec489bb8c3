package mobi.ixvaren.app.ffeditor.ui;

/**
 * Redraws the link rows, which are labelled with the page title.
 */
class TitleChangedRunnable implements Runnable {
    final OpenUrlActivity.HtmlJsInterface jsInterface;

    TitleChangedRunnable(OpenUrlActivity.HtmlJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.activity.videoAdapter.notifyDataSetChanged();
    }
}
