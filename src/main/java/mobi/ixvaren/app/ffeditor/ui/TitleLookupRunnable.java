package mobi.ixvaren.app.ffeditor.ui;

/**
 * Asks the page for its title, which comes back through the interface's processTitle.
 */
class TitleLookupRunnable implements Runnable {
    final OpenUrlActivity.HtmlJsInterface jsInterface;

    TitleLookupRunnable(OpenUrlActivity.HtmlJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.activity.webView.loadUrl("javascript:window.findHTMLJsInterface.processTitle(document.title);");
    }
}
