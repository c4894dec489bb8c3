/*
 * Listener for the frame-scale bar on the resize dialog's second page. It clamps progress to at
 * least 10, stores progress / 100 as the dialog's scaleRatio, and refreshes both the size estimate
 * and the target-dimensions label from the dialog's fields.
 */
package mobi.ixvaren.app.ffeditor.ui.resize;

import android.widget.SeekBar;
import android.widget.TextView;

import mobi.drs.app.R;

class ScaleBarListener implements SeekBar.OnSeekBarChangeListener {
    final ResizeDialog dialog;
    final SeekBar scaleBar;
    final TextView titleView;

    ScaleBarListener(ResizeDialog dialog, SeekBar scaleBar, TextView titleView) {
        this.dialog = dialog;
        this.scaleBar = scaleBar;
        this.titleView = titleView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // the scale never goes below 10%
        if (progress < 10) {
            // Setting the progress here calls this method again with 10, so the update below runs
            // in that nested call as well.
            scaleBar.setProgress(10);
            progress = 10;
        }
        dialog.scaleRatio = progress / 100.f;
        // The size goes with the square of the scale, so progress 50 shows a quarter of the
        // trimmed size.
        dialog.updateTitle((int)(dialog.fileSize * dialog.cutRatio * dialog.scaleRatio * dialog.scaleRatio));
        // The label shows truncated dimensions, while startResize later rounds odd values up to
        // even ones.
        String wh = (int)(dialog.mediaInfo.getWidth() * dialog.scaleRatio) + "x" + (int)(dialog.mediaInfo.getHeight() * dialog.scaleRatio);
        String scaleText = String.format(dialog.getContext().getString(R.string.str_resize_scale), wh);
        titleView.setText(scaleText);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
