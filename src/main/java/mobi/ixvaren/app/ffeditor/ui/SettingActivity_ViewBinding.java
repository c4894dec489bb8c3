/*
 * Connects SettingActivity's layout to its fields and handlers via Butter Knife. The three
 * checkboxes and the radio group are bound only as fields. The rows chkTip, autoClearWork and
 * autoUpload are bound only as click targets, which is why the activity's handlers toggle the
 * checkboxes themselves. The manual clear button is bound both ways. Every clickable view is kept
 * here so unbind can detach its listener after clearing the target's fields, and unbind throws if
 * called twice.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.drs.app.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; null means the binding is released.
   */
  private SettingActivity target;

  private View manualBtnView;

  private View closeView;

  private View chkTipView;

  private View autoClearWorkView;

  private View autoUploadView;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tipCheckBox = Utils.findRequiredViewAsType(source, R.id.tipCheckBox, "field 'tipCheckBox'", CheckBox.class);
    target.workCheckBox = Utils.findRequiredViewAsType(source, R.id.workCheckBox, "field 'workCheckBox'", CheckBox.class);
    target.uploadCheckBox = Utils.findRequiredViewAsType(source, R.id.uploadCheckBox, "field 'uploadCheckBox'", CheckBox.class);
    // One lookup serves both the manualBtn field and its onManualClear listener.
    view = Utils.findRequiredView(source, R.id.manualBtn, "field 'manualBtn' and method 'onManualClear'");
    target.manualBtn = Utils.castView(view, R.id.manualBtn, "field 'manualBtn'", Button.class);
    manualBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManualClear();
      }
    });
    // The radio group gets no click listener here; the activity attaches its change listener
    // itself.
    target.barrageRadio = Utils.findRequiredViewAsType(source, R.id.barrageRadio, "field 'barrageRadio'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rl_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // Only the row is bound to a click here; tipCheckBox is looked up separately above, so
    // onTipClicked has to toggle it.
    view = Utils.findRequiredView(source, R.id.chkTip, "method 'onTipClicked'");
    chkTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.autoClearWork, "method 'onAutoClearWork'");
    autoClearWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutoClearWork();
      }
    });
    view = Utils.findRequiredView(source, R.id.autoUpload, "method 'onAutoUpload'");
    autoUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutoUpload();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Reading and nulling target first makes a second call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipCheckBox = null;
    target.workCheckBox = null;
    target.uploadCheckBox = null;
    target.manualBtn = null;
    target.barrageRadio = null;

    manualBtnView.setOnClickListener(null);
    manualBtnView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    chkTipView.setOnClickListener(null);
    chkTipView = null;
    autoClearWorkView.setOnClickListener(null);
    autoClearWorkView = null;
    autoUploadView.setOnClickListener(null);
    autoUploadView = null;
  }
}
