/*
 * Turns a tap in VideoActivity's main tool list into an action chosen by the item's code, then
 * records which tool was used. Codes 0 to 28 each map to a fixed handler. Codes 15, 16, 17, 21 and
 * 22 hand a fixed filter expression and a title string resource to applyFilter, while the other
 * fixed codes open an editor. Any other code goes to runCustomTool.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.ui.adapters.ToolListAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.ToolItem;

class ToolMenuClickListener implements ToolListAdapter.OnItemClickListener {
    final VideoActivity activity;
    ToolMenuClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The item is read from toolList before the popup is dismissed. The popup closes on every
        // tap, including those whose handler then opens another screen.
        ToolItem toolItem = activity.toolList.get(position);
        activity.toolsPopup.dismiss();
        switch (toolItem.getCode()) {
            case 0:
                activity.openCutController();
                break;
            case 1:
                activity.openCutEditor();
                break;
            case 2:
                activity.openScaleEditor();
                break;
            case 3:
                activity.openReverseEditor();
                break;
            case 4:
                activity.openSpeedEditor();
                break;
            case 5:
                activity.openLocalEditor(null, false);
                break;
            case 6:
                activity.openPipEditor();
                break;
            case 7:
                activity.openTuyaEditor();
                break;
            case 8:
                activity.openJoinEditor();
                break;
            case 9:
                activity.openVideoSizeEditor();
                break;
            case 10:
                activity.openSplitEditor();
                break;
            case 11:
                activity.openOverlayEditor();
                break;
            case 12:
                activity.openAudioEditor();
                break;
            case 13:
                activity.openFlipEditor();
                break;
            case 14:
                activity.openColorEditor();
                break;
            // The filter expressions are passed as literal text with no checking here, so any edit
            // must keep the syntax that applyFilter's consumer expects.
            case 15:
                activity.applyFilter("boxblur",
                        R.string.title_boxblur);
                break;
            case 16:
                activity.applyFilter("crop=in_w/2:in_h/2:(in_w-out_w)/2+((in_w-out_w)/2)*sin(n/10):(in_h-out_h)/2+((in_h-out_h)/2)*sin(n/7)",
                        R.string.title_shock);
                break;
            case 17:
                activity.applyFilter("negate",
                        R.string.title_negative);
                break;
            case 18:
                activity.openKeyframeEditor();
                break;
            case 19:
                activity.openRotateEditor();
                break;
            case 20:
                activity.openSketchEditor();
                break;
            case 21:
                activity.applyFilter("edgedetect=mode=colormix:high=0",
                        R.string.title_painting);
                break;
            case 22:
                activity.applyFilter("format=gray,geq=lum_expr='(p(X,Y)+(256-p(X-4,Y-4)))/2'",
                        R.string.title_diaosu);
                break;
            case 23:
                activity.openAsciiEditor();
                break;
            case 24:
                activity.openFillColorEditor();
                break;
            case 25:
                activity.openSpotlightEditor();
                break;
            case 26:
                activity.openSapNoiseEditor();
                break;
            case 27:
                activity.openMosaicEditor();
                break;
            case 28:
                activity.openBeautySkinEditor();
                break;
            // Covers every code not listed above, including 29 and 30, which only
            // ToolMenuActionListener handles for the head row.
            default:
                activity.runCustomTool(toolItem.getCode());
                break;
        }

        // Runs after every branch, the default included, so each tap sends exactly one "tool"
        // event through MobclickAgent, whose name property comes from getToolName for the same
        // code.
        Map<String, Object> props = new HashMap<>();
        props.put("name", activity.getToolName(toolItem.getCode()));
        MobclickAgent.onEventObject(FFApp.getContext(), "tool", props);
    }
}
