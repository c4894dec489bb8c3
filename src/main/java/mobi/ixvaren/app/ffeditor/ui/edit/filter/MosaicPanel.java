/*
 * Builds a mosaic filter whose radius comes from mosaicRadius, and offers a seek bar from 0 to 2
 * to change it. The filter is created each time processing starts, so it takes the radius current
 * at that moment.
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
 * Mosaic
 */
public class MosaicPanel extends FilterPanel {
    /**
     * setupPopup runs before this initializer, while the field still holds 0. The popup's starting
     * value 1 is therefore written out literally and must be kept in step with this field.
     */
    int mosaicRadius = 1;

    public MosaicPanel(VideoActivity activity, ViewGroup container, CustVideoView video, String path) {
        super(activity, container, video, path, R.string.title_mosaic);
    }

    @Override
    public com.cv4j.core.filters.CommonFilter createFilter() {
        com.cv4j.core.filters.MosaicFilter mosaic = new com.cv4j.core.filters.MosaicFilter();
        // Reads the field at call time; for example, after the seek bar moves to 2, the next run
        // uses radius 2.
        mosaic.setRadius(mosaicRadius);
        return mosaic;
    }

    @Override
    public void setupPopup() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.seekbar_popup, null, false);
        TextView titleTv = (TextView) contentView.findViewById(R.id.titleTv);
        titleTv.setText(R.string.str_mosaic_radius);

        int w = DimenUtils.getScreenWidth(activity);
        int h = DimenUtils.dpToPx(activity.getResources(), 80);

        final TextView valueTv = (TextView) contentView.findViewById(R.id.valueTv);
        SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.seekbar);
        // Allows radius positions 0, 1 and 2; the starting position 1 matches mosaicRadius.
        seekBar.setMax(2);
        seekBar.setProgress(1);
        valueTv.setText("1");
        seekBar.setOnSeekBarChangeListener(new MosaicRadiusChangeListener(this, valueTv));
        settingsPopup = new PopupWindow(contentView, w, h, false);
        settingsPopup.setOutsideTouchable(true);

        settingsPopup.setTouchable(true);
        settingsPopup.setBackgroundDrawable(new ColorDrawable());
        settingsPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }
}
