package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.views.BarrageView;

/** The server's link list shown as barrages; reset() drops the shown page before another list. */
class BarrageFeed {
    final BarrageView view;

    BarrageFeed(BarrageView view) {
        this.view = view;
    }

    void add(BarrageView.Tip tip) {
        view.addBarrage(tip);
    }

    void reset() {
        view.clearBarrages();
    }
}
