package mobi.ixvaren.app.ffeditor.ui.resize;

import mobi.ixvaren.app.lib.CommonUtils;
import mobi.ixvaren.app.lib.view.DoubleSeekBar;

/** Shows a thumb's place on the trim bar as a time of the clip. */
class CutLabelListener implements DoubleSeekBar.OnCustLabelListener {
    final ResizeDialog dialog;

    CutLabelListener(ResizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public String getLabel(float value) {
        return CommonUtils.formatTime((int) (value * dialog.mediaInfo.getDuration()));
    }
}
