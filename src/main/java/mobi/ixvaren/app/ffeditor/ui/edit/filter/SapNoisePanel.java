/*
 * Builds a salt-and-pepper noise filter whose ratio comes from noisePercent, and offers a seek bar
 * from 0 to 100 percent to set it. The filter is built each time processing starts, so it uses the
 * percentage current at that moment.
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
 * Noise
 */
public class SapNoisePanel extends FilterPanel {
    /**
     * Holds a whole percent, not a fraction. It becomes 1 only after the superclass constructor
     * and setupPopup have run, which is why the popup writes its own 1 and "1%".
     */
    int noisePercent = 1;

    public SapNoisePanel(VideoActivity activity, ViewGroup container, CustVideoView video, String path) {
        super(activity, container, video, path, R.string.title_sapnoise);
    }

    @Override
    public com.cv4j.core.filters.CommonFilter createFilter() {
        com.cv4j.core.noise.SaltAndPepperNoise saltPepper = new com.cv4j.core.noise.SaltAndPepperNoise();
        // Converts the percent to a fraction: 1 gives 0.01f and 100 gives 1.0f. Dividing by the
        // float 100f keeps small values from truncating to 0.
        saltPepper.setRatio(noisePercent / 100f);
        return saltPepper;
    }

    @Override
    public void setupPopup() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.seekbar_popup, null, false);
        TextView titleTv = (TextView) contentView.findViewById(R.id.titleTv);
        titleTv.setText(R.string.str_sapnoise_percent);

        int w = DimenUtils.getScreenWidth(activity);
        int h = DimenUtils.dpToPx(activity.getResources(), 80);

        final TextView valueTv = (TextView) contentView.findViewById(R.id.valueTv);
        SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.seekbar);
        // The position equals the percent, which is why the label carries a % sign; the start
        // value 1 matches noisePercent.
        seekBar.setMax(100);
        seekBar.setProgress(1);
        valueTv.setText("1%");
        seekBar.setOnSeekBarChangeListener(new NoisePercentChangeListener(this, valueTv));
        settingsPopup = new PopupWindow(contentView, w, h, false);
        settingsPopup.setOutsideTouchable(true);

        settingsPopup.setTouchable(true);
        settingsPopup.setBackgroundDrawable(new ColorDrawable());
        settingsPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }
}
