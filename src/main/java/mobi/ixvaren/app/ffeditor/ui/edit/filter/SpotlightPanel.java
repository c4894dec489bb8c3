/*
 * Builds a spotlight filter and offers a seek bar from 0 to 3 for its radius setting. When
 * processing starts, createFilter turns that setting into the filter's factor.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * Spotlight
 */
public class SpotlightPanel extends FilterPanel {
    /**
     * Set to 2 only after the superclass constructor has run setupPopup, which writes the matching
     * start value 2 into the seek bar and label itself.
     */
    int spotlightRadius = 2;

    public SpotlightPanel(VideoActivity activity, ViewGroup container, CustVideoView video, String path) {
        super(activity, container, video, path, R.string.title_spotlight);
    }

    @Override
    public com.cv4j.core.filters.CommonFilter createFilter() {
        com.cv4j.core.filters.SpotlightFilter spotlight = new com.cv4j.core.filters.SpotlightFilter();
        // The mapping is inverted: radius 0 gives factor 3, the default 2 gives factor 1, and 3
        // gives factor 0, so a larger radius means a smaller factor.
        spotlight.setFactor(3 - this.spotlightRadius);
        return spotlight;
    }

    @Override
    public void setupPopup() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.seekbar_popup, null, false);
        TextView titleTv = (TextView) contentView.findViewById(R.id.titleTv);
        titleTv.setText(R.string.str_spotliight_radus);

        int w = DimenUtils.getScreenWidth(activity);
        int h = DimenUtils.dpToPx(activity.getResources(), 80);

        final TextView valueTv = (TextView) contentView.findViewById(R.id.valueTv);
        SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.seekbar);
        // Positions run from 0 to 3; while the radius stays in that range, 3 - spotlightRadius
        // also stays between 0 and 3.
        seekBar.setMax(3);
        seekBar.setProgress(2);
        valueTv.setText("2");
        seekBar.setOnSeekBarChangeListener(new SpotlightRadiusChangeListener(this, valueTv));
        settingsPopup = new PopupWindow(contentView, w, h, false);
        settingsPopup.setOutsideTouchable(true);

        settingsPopup.setTouchable(true);
        settingsPopup.setBackgroundDrawable(new ColorDrawable());
        settingsPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }
}
