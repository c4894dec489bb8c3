package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.views.BarrageView;

/** A tapped barrage with a link opens that link's page to download its video. */
class BarrageClickListener implements BarrageView.OnClickActionListener {
    final VideoActivity activity;

    BarrageClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickAction(BarrageView.Tip tip) {
        if (tip.url != null) {
            activity.openUrlWithTitle(tip.text, tip.url);
        }
    }
}
