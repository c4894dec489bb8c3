/*
 * Saves which barrage type the radio group now shows and posts a BarrageTipEvent on the default
 * EventBus with the tip checkbox's current checked state.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.RadioGroup;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.BarrageTipEvent;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

class BarrageTypeListener implements RadioGroup.OnCheckedChangeListener {
    final SettingActivity activity;

    BarrageTypeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // radioTip stores 0; any other id stores 1, including -1 when the group is cleared.
        AppUtils.putInt("sp_barrage_type",
                id == R.id.radioTip ? 0 : 1);
        EventBus.getDefault().post(new BarrageTipEvent(activity.tipCheckBox.isChecked()));
    }
}
