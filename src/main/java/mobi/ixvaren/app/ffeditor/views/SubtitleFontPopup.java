/*
 * Holds subtitle font settings (bold, italic, underline and size) behind a popup with style
 * toggles and a horizontal size list. The constructor builds the whole view, so setters and show
 * can be called right away. The toggle and size listeners receive this instance and change its
 * fields, while the setters also sync the checkboxes and the size selection. applyTextStyle
 * renders the current settings onto the sample text.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.adapters.FontSizeAdapter;
import mobi.ixvaren.app.lib.DimenUtils;

public class SubtitleFontPopup {
    boolean bold;
    int fontSize;
    boolean italic;
    boolean underline;
    View contentView;
    private Activity activity;
    private FontSizeAdapter sizeAdapter;
    private TextView sampleText;
    private PopupWindow popupWindow;
    FontSizeListener fontSizeListener;

    /**
     * Must stay sorted ascending, because setFontSize finds the entry with a binary search.
     */
    static int[] FONT_SIZES = {16, 18, 20, 25, 30, 40, 50};

    public interface FontSizeListener {
        void onFontSizeSelected(int fontSize);
    }

    public SubtitleFontPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        contentView = activity.getLayoutInflater().inflate(R.layout.subtitle_font_popup, null, false);
        sampleText = contentView.findViewById(R.id.txtSample);

        contentView.findViewById(R.id.fontBold).setOnClickListener(new FontBoldToggleListener(this));
        contentView.findViewById(R.id.fontItalic).setOnClickListener(new FontItalicToggleListener(this));
        contentView.findViewById(R.id.fontUnderline).setOnClickListener(new FontUnderlineToggleListener(this));
        RecyclerView mRecyclerView = (RecyclerView) contentView.findViewById(R.id.itemPicker);
        sizeAdapter = new FontSizeAdapter(activity, FONT_SIZES);
        sizeAdapter.setListener(new FontSizeItemListener(this));
        // Highlights the first size, 16, while the fontSize field keeps its default of 0 until
        // something sets it.
        sizeAdapter.selectItem(0);
        //设置固定大小
        mRecyclerView.setHasFixedSize(true);
        //创建线性布局
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        //水平方向
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //给RecyclerView设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setAdapter(sizeAdapter);

        final int w = DimenUtils.getScreenWidth(activity);
        final int h = DimenUtils.dpToPx(activity.getResources(), 150);
        // Full screen width, 150 dp tall, and not focusable.
        popupWindow = new PopupWindow(contentView, w, h, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // An empty background is what lets older Android versions dismiss the window on an outside
        // touch.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    final void applyTextStyle() {
        final TextPaint textPaint = this.sampleText.getPaint();
        // Reset first so that styles switched off are cleared; it also drops the text size, which
        // the last line sets again in sp.
        textPaint.reset();
        textPaint.setFakeBoldText(bold);
        if (underline) {
            // setFlags replaces the whole flag set, which after reset holds nothing else to lose.
            textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        if (italic) {
            // A negative skew slants the glyphs to the right, faking italic.
            textPaint.setTextSkewX(-0.5f);
        }
        this.sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.fontSize);
    }

    public boolean isUnderline() {
        return underline;
    }

    public boolean isItalic() {
        return italic;
    }

    public int getFontSize() {
        return fontSize;
    }

    public boolean isBold() {
        return bold;
    }

    /**
     * Setters only store the value and tick the checkbox; the sample is not restyled until
     * applyTextStyle runs.
     */
    public void setItalic(boolean italic) {
        this.italic = italic;
        ((CheckBox) contentView.findViewById(R.id.fontItalicCheckBox)).setChecked(italic);
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
        ((CheckBox) contentView.findViewById(R.id.fontUnderlineCheckBox)).setChecked(underline);
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        // For example, 25 gives index 3 and selects that item; 22 is not listed, so the size is
        // still stored but the list selection stays unchanged.
        int index = Arrays.binarySearch(FONT_SIZES, fontSize);
        if (index >= 0) {
            sizeAdapter.selectItem(index);
        }
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        ((CheckBox) contentView.findViewById(R.id.fontBoldCheckBox)).setChecked(bold);
    }

    public void setFontSizeListener(FontSizeListener fontSizeListener) {
        this.fontSizeListener = fontSizeListener;
    }

    public void show(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
