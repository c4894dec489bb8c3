/*
 * Range listener for the trim bar on the resize dialog's first page. Each drag writes the kept
 * fraction and the start and end times in milliseconds into the dialog's shared fields, then
 * refreshes the size estimate and the duration label; ResizeDialog.startResize later reads those
 * same fields.
 */
package mobi.ixvaren.app.ffeditor.ui.resize;

import android.widget.TextView;

import mobi.drs.app.R;
import mobi.ixvaren.app.lib.CommonUtils;
import mobi.ixvaren.app.lib.view.DoubleSeekBar;

class CutBarListener implements DoubleSeekBar.OnRangeChangedListener {
    final ResizeDialog dialog;
    final TextView titleView;

    CutBarListener(ResizeDialog dialog, TextView titleView) {
        this.dialog = dialog;
        this.titleView = titleView;
    }

    @Override
    public void onRangeChanged(DoubleSeekBar view, float minValue, float maxValue) {
        // Bar values are fractions of the clip. For example, 0.2 to 0.7 on a 60000 ms clip gives
        // cutRatio 0.5, cutStart 12000 and cutEnd 42000.
        dialog.cutRatio = maxValue - minValue;
        // The size estimate scales only with the kept fraction and leaves out scaleRatio, so it
        // matches what updateButtons shows for page 0.
        dialog.updateTitle((int)(dialog.fileSize * dialog.cutRatio));
        String durStr = CommonUtils.formatTime((int)(dialog.cutRatio * dialog.mediaInfo.getDuration()));
        titleView.setText(String.format(dialog.getContext().getString(R.string.str_resize_time_title), durStr));
        dialog.cutStart = (int)(minValue * dialog.mediaInfo.getDuration());
        dialog.cutEnd = (int)(maxValue * dialog.mediaInfo.getDuration());
    }
}
