package mobi.ixvaren.app.ffeditor.ui;

import org.jsoup.select.Elements;

/**
 * A page with no video but with frames: opens the first frame's page, whose HTML is then searched
 * when it has loaded.
 */
class IframeLinksRunnable implements Runnable {
    final OpenUrlActivity.HtmlJsInterface jsInterface;
    final Elements iframes;

    IframeLinksRunnable(OpenUrlActivity.HtmlJsInterface jsInterface, Elements iframes) {
        this.jsInterface = jsInterface;
        this.iframes = iframes;
    }

    @Override
    public void run() {
        jsInterface.activity.webView.loadUrl(iframes.first().attr("src"));
    }
}
