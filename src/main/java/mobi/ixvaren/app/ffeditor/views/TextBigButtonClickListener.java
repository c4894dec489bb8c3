package mobi.ixvaren.app.ffeditor.views;

import android.util.TypedValue;
import android.view.View;

/** Scales the label's text size by 1.1f, kept within the sp14..sp50 bounds. */
class TextBigButtonClickListener implements View.OnClickListener {
    final TouchText touchText;

    TextBigButtonClickListener(TouchText touchText) {
        this.touchText = touchText;
    }

    @Override
    public void onClick(View v) {
        float size = touchText.textView.getTextSize() * 1.1f;
        size = Math.max(touchText.minTextSize, Math.min(touchText.maxTextSize, size));
        touchText.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
