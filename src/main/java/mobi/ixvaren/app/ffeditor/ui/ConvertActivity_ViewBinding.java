/*
 * Connects ConvertActivity's layout to its package-private view fields and click methods when
 * ButterKnife.bind runs, and undoes this in unbind. Each clickable view is kept in a private field
 * here, as well as in the activity field where one exists. unbind can then detach listeners even
 * after the activity fields are cleared. Clicks go through DebouncingOnClickListener, which
 * ignores further clicks in quick succession. unbind works once; a second call throws
 * IllegalStateException.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.drs.app.R;

public class ConvertActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind clears it.
   */
  private ConvertActivity target;

  private View addBtnView;

  private View editBtnView;

  private View rightBtnView;

  private View leftBtnView;

  private View closeView;

  private View subtitleOkBtnView;

  private View cancelBtnView;

  private View okBtnView;

  private View flipBtnView;

  private View orientBtnView;

  private View timeBtnView;

  /**
   * Every id looked up here must exist under source, or binding fails with an exception that uses
   * the given description of the field or method.
   */
  public ConvertActivity_ViewBinding(final ConvertActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks that the found view has the stated class.
    target.currImage = Utils.findRequiredViewAsType(source, R.id.currImage, "field 'currImage'", ImageSwitcher.class);
    target.imgList = Utils.findRequiredViewAsType(source, R.id.imgList, "field 'imgList'", RecyclerView.class);
    target.actionBar = Utils.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
    view = Utils.findRequiredView(source, R.id.addBtn, "field 'addBtn' and method 'add'");
    target.addBtn = view;
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.editBtn, "field 'editBtn' and method 'onEdit'");
    target.editBtn = view;
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rightBtn, "field 'rightBtn' and method 'onRight'");
    target.rightBtn = view;
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onLeft'");
    target.leftBtn = view;
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeft();
      }
    });
    target.imgActBar = Utils.findRequiredView(source, R.id.imgActBar, "field 'imgActBar'");
    target.img_second_bar = Utils.findRequiredView(source, R.id.img_second_bar, "field 'img_second_bar'");
    target.subtitleEdit = Utils.findRequiredViewAsType(source, R.id.subtitleEdit, "field 'subtitleEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.subtitleOkBtn, "field 'subtitleOkBtn' and method 'onSubtitleOk'");
    // The click listener sits on the untyped view, while the activity field receives it cast to
    // ImageView.
    target.subtitleOkBtn = Utils.castView(view, R.id.subtitleOkBtn, "field 'subtitleOkBtn'", ImageView.class);
    subtitleOkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubtitleOk();
      }
    });
    // rl_close and cancelBtn both lead to close but each gets its own listener.
    view = Utils.findRequiredView(source, R.id.rl_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'close'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // okBtn, flipBtn, orientBtn and timeBtn are bound for clicks only; the activity has no field
    // for them, so only the private reference here is kept for unbind.
    view = Utils.findRequiredView(source, R.id.okBtn, "method 'onOk'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.flipBtn, "method 'onFlip'");
    flipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlip();
      }
    });
    view = Utils.findRequiredView(source, R.id.orientBtn, "method 'onOrient'");
    orientBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrient();
      }
    });
    view = Utils.findRequiredView(source, R.id.timeBtn, "method 'onTime'");
    timeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTime();
      }
    });
  }

  @Override
  public void unbind() {
    ConvertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    // orientIcon and timeIcon are not cleared here, since onCreate assigns them with findViewById
    // rather than through this binding.
    target.currImage = null;
    target.imgList = null;
    target.actionBar = null;
    target.addBtn = null;
    target.editBtn = null;
    target.rightBtn = null;
    target.leftBtn = null;
    target.imgActBar = null;
    target.img_second_bar = null;
    target.subtitleEdit = null;
    target.subtitleOkBtn = null;

    // Listeners are removed through the private references, which are then dropped.
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    subtitleOkBtnView.setOnClickListener(null);
    subtitleOkBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    flipBtnView.setOnClickListener(null);
    flipBtnView = null;
    orientBtnView.setOnClickListener(null);
    orientBtnView = null;
    timeBtnView.setOnClickListener(null);
    timeBtnView = null;
  }
}
