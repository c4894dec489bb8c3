package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.ui.adapters.ToolListAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.ToolItem;

/**
 * Dispatches a tool chosen from the main tool list by its code. Codes 0 to 28 are fixed; any other
 * code goes to runCustomTool.
 */
class ToolMenuClickListener implements ToolListAdapter.OnItemClickListener {
    final VideoActivity activity;
    ToolMenuClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        ToolItem toolItem = (ToolItem) activity.toolList.get(position);
        // The popup closes before the tool opens.
        activity.toolsPopup.dismiss();
        switch (toolItem.getCode()) {
            case 0:
                activity.openTool0();
                break;
            case 1:
                activity.openTool1();
                break;
            case 2:
                activity.openTool2();
                break;
            case 3:
                activity.openTool3();
                break;
            case 4:
                activity.openTool4();
                break;
            case 5:
                activity.openLocalEditor(null, false);
                break;
            case 6:
                activity.openTool6();
                break;
            case 7:
                activity.openTool7();
                break;
            case 8:
                activity.openTool8();
                break;
            case 9:
                activity.openTool9();
                break;
            case 10:
                activity.openTool10();
                break;
            case 11:
                activity.openTool11();
                break;
            case 12:
                activity.openTool12();
                break;
            case 13:
                activity.openTool13();
                break;
            case 14:
                activity.openTool14();
                break;
            case 15:
                // Strings passed to applyFilter are FFmpeg filter expressions.
                activity.applyFilter("boxblur",
                        R.string.title_boxblur);
                break;
            case 16:
                // Crops a half-size window that wobbles around the centre, with n as the frame
                // number. For 1280x720 input the window is 640x360. Its x moves over 0..640 around
                // 320, and its y moves over 0..360 around 180.
                activity.applyFilter("crop=in_w/2:in_h/2:(in_w-out_w)/2+((in_w-out_w)/2)*sin(n/10):(in_h-out_h)/2+((in_h-out_h)/2)*sin(n/7)",
                        R.string.title_shock);
                break;
            case 17:
                activity.applyFilter("negate",
                        R.string.title_negative);
                break;
            case 18:
                activity.openTool18();
                break;
            case 19:
                activity.openTool19();
                break;
            case 20:
                activity.openTool20();
                break;
            case 21:
                activity.applyFilter("edgedetect=mode=colormix:high=0",
                        R.string.title_painting);
                break;
            case 22:
                // Grayscale, then each pixel is averaged with the inverse of the pixel 4 left and
                // 4 up. A flat area gives (100 + 156) / 2 = 128, so only edges stand out.
                activity.applyFilter("format=gray,geq=lum_expr='(p(X,Y)+(256-p(X-4,Y-4)))/2'",
                        R.string.title_diaosu);
                break;
            case 23:
                activity.openTool23();
                break;
            case 24:
                activity.openTool24();
                break;
            case 25:
                activity.openTool25();
                break;
            case 26:
                activity.openTool26();
                break;
            case 27:
                activity.openTool27();
                break;
            case 28:
                activity.openTool28();
                break;
            default:
                activity.runCustomTool(toolItem.getCode());
                break;
        }

        // The analytics event is sent for every code, including custom ones, named by getToolName.
        Map<String, Object> props = new HashMap<>();
        props.put("name", activity.getToolName(toolItem.getCode()));
        MobclickAgent.onEventObject(FFApp.getContext(), "tool", props);
    }
}
