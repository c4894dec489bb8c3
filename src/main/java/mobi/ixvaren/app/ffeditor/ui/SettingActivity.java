/*
 * Shows and edits three boolean preferences and the barrage type. onCreate reads each stored value
 * into its widget. Each click handler flips its checkbox, writes the new state back, and updates
 * the views that depend on it; the tip toggle also posts the change on the EventBus. The barrage
 * radio group shows only while tips are on, and the manual clear button shows only while automatic
 * work clearing is off.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.event.BarrageTipEvent;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.FileUtils;

public class SettingActivity extends BaseActivity {
    CheckBox tipCheckBox;
    CheckBox workCheckBox;
    Button manualBtn;
    RadioGroup barrageRadio;
    CheckBox uploadCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // With nothing stored, the defaults are tips off, auto upload on and auto clear on, so a
        // fresh install hides both the radio group and the manual clear button.
        boolean showTip = AppUtils.getBoolPref("sp_showtip", false);
        tipCheckBox.setChecked(showTip);
        barrageRadio.setVisibility(showTip ? View.VISIBLE : View.GONE);
        uploadCheckBox.setChecked(AppUtils.getBoolPref("sp_auto_upload", true));
        boolean clearWork = AppUtils.getBoolPref("sp_auto_clr_work", true);
        workCheckBox.setChecked(clearWork);
        manualBtn.setVisibility(workCheckBox.isChecked() ? View.GONE : View.VISIBLE);
        initBarrageRadio();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    void close() {
        finish();
    }

    void onTipClicked() {
        // The click comes from a separate row rather than the checkbox, so the state is flipped
        // here before it is saved and published.
        tipCheckBox.toggle();
        AppUtils.putBoolPref("sp_showtip", tipCheckBox.isChecked());
        barrageRadio.setVisibility(tipCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        EventBus.getDefault().post(new BarrageTipEvent(tipCheckBox.isChecked()));
    }

    void onAutoClearWork() {
        workCheckBox.toggle();
        AppUtils.putBoolPref("sp_auto_clr_work", workCheckBox.isChecked());
        manualBtn.setVisibility(workCheckBox.isChecked() ? View.GONE : View.VISIBLE);
    }

    void onAutoUpload() {
        uploadCheckBox.toggle();
        AppUtils.putBoolPref("sp_auto_upload", uploadCheckBox.isChecked());
    }

    void onManualClear() {
        // Empties the ffeditor_works folder, the same folder the toolbar's add action copies clips
        // into.
        AppUtils.clearDir(FileUtils.getDirPath(this, "ffeditor_works"));
        Toast.makeText(this, getString(R.string.str_clear_workarea), Toast.LENGTH_LONG).show();
    }

    private void initBarrageRadio() {
        // A stored type of 0 selects radioTip, and any other value selects radioVideo.
        int barrageType = AppUtils.getPrefInt("sp_barrage_type", 0);
        barrageRadio.check(barrageType == 0 ? R.id.radioTip : R.id.radioVideo);
        // Attached after check(), so restoring the saved type neither rewrites it nor posts.
        barrageRadio.setOnCheckedChangeListener(new BarrageTypeListener(this));
    }
}
