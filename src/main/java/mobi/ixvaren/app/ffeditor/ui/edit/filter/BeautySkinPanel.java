/*
 * Offers five fixed beauty-skin strengths and builds the matching filter. The seek bar position, 0
 * to 4, is meant as an index into levels, and createFilter reads levelIndex when processing
 * starts. It passes the pair at that index to BeautySkinFilter. setupPopup is called from the
 * FilterPanel constructor, before this class's field initializers and constructor body run.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class BeautySkinPanel extends FilterPanel {
    /**
     * Parameter pairs in level order, index 0 first. The list is filled only after super()
     * returns, so nothing called from the superclass constructor may read it.
     */
    private List<float[]> levels = new ArrayList<>();
    int levelIndex = 0;

    public BeautySkinPanel(VideoActivity parent, ViewGroup container, CustVideoView videoView, String path) {
        super(parent, container, videoView, path, R.string.title_beautyskin);

        levels.add(new float[]{20f, 10f});
        levels.add(new float[]{25f, 8f});
        levels.add(new float[]{30f, 6f});
        levels.add(new float[]{35f, 5f});
        levels.add(new float[]{40f, 2f});
    }

    @Override
    public com.cv4j.core.filters.CommonFilter createFilter() {
        // For example, levelIndex 2 selects {30f, 6f}, so the filter is built with 30f and 6f.
        float[] conf = levels.get(levelIndex);
        return new com.cv4j.core.filters.beauty.BeautySkinFilter(conf[0], conf[1]);
    }

    @Override
    public void setupPopup() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.seekbar_popup, null, false);
        TextView titleTv = (TextView) contentView.findViewById(R.id.titleTv);
        titleTv.setText("美化级别");

        int w = DimenUtils.getScreenWidth(activity);
        int h = DimenUtils.dpToPx(activity.getResources(), 80);

        final TextView valueTv = (TextView) contentView.findViewById(R.id.valueTv);
        SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.seekbar);
        // Max 4 matches the five entries in levels, so no seek bar position is out of range as an
        // index.
        seekBar.setMax(4);
        // At this point levelIndex still holds its default 0, because the initializer above has
        // not run yet.
        seekBar.setProgress(this.levelIndex);
        valueTv.setText("" + this.levelIndex);
        seekBar.setOnSeekBarChangeListener(new BeautyLevelChangeListener(this, valueTv));
        settingsPopup = new PopupWindow(contentView, w, h, false);
        settingsPopup.setOutsideTouchable(true);

        settingsPopup.setTouchable(true);
        settingsPopup.setBackgroundDrawable(new ColorDrawable());
        settingsPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }
}
