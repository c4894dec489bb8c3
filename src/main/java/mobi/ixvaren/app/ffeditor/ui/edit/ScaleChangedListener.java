package mobi.ixvaren.app.ffeditor.ui.edit;

import android.util.TypedValue;
import android.widget.RelativeLayout;

import mobi.ixvaren.app.lib.view.CustVideoView;
import android.view.View;

class ScaleChangedListener implements CustVideoView.OnScaleChangedListener {
    final SubtitleEditor editor;

    ScaleChangedListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onScaleChanged(float scale) {
        // The overlay follows the shown size of the video: text size and bottom margin scale with it.
        editor.scale = scale;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editor.overlayText.getLayoutParams();
        params.bottomMargin = (int) (editor.bottomMargin * scale);
        editor.overlayText.setLayoutParams(params);
        editor.overlayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, editor.styleConfig.getFontSize() * scale);
    }
}
