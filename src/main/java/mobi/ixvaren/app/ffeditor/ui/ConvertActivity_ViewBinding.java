package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import mobi.drs.app.R;

/**
 * Looks up each view in source by id and wires its click to the activity method named in the
 * description string.
 */
public class ConvertActivity_ViewBinding implements Unbinder {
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

  public ConvertActivity_ViewBinding(final ConvertActivity target, View source) {
    this.target = target;

    View view;
    // The variant with a class returns the typed view; the other returns a plain View.
    target.currImage = butterknife.a.c_2.b(source, R.id.currImage, "field 'currImage'", ImageSwitcher.class);
    target.imgList = butterknife.a.c_2.b(source, R.id.imgList, "field 'imgList'", RecyclerView.class);
    target.actionBar = butterknife.a.c_2.a(source, R.id.actionBar, "field 'actionBar'");
    view = butterknife.a.c_2.a(source, R.id.addBtn, "field 'addBtn' and method 'add'");
    target.addBtn = view;
    addBtnView = view;
    view.setOnClickListener(new ConvertAddClickListener(this, target));
    view = butterknife.a.c_2.a(source, R.id.editBtn, "field 'editBtn' and method 'onEdit'");
    target.editBtn = view;
    editBtnView = view;
    view.setOnClickListener(new ConvertEditClickListener(this, target));
    view = butterknife.a.c_2.a(source, R.id.rightBtn, "field 'rightBtn' and method 'onRight'");
    target.rightBtn = view;
    rightBtnView = view;
    view.setOnClickListener(new ConvertRightClickListener(this, target));
    view = butterknife.a.c_2.a(source, R.id.leftBtn, "field 'leftBtn' and method 'onLeft'");
    target.leftBtn = view;
    leftBtnView = view;
    view.setOnClickListener(new ConvertLeftClickListener(this, target));
    target.imgActBar = butterknife.a.c_2.a(source, R.id.imgActBar, "field 'imgActBar'");
    target.img_second_bar = butterknife.a.c_2.a(source, R.id.img_second_bar, "field 'img_second_bar'");
    target.subtitleEdit = butterknife.a.c_2.b(source, R.id.subtitleEdit, "field 'subtitleEdit'", EditText.class);
    view = butterknife.a.c_2.a(source, R.id.subtitleOkBtn, "field 'subtitleOkBtn' and method 'onSubtitleOk'");
    // The same view is looked up again as an ImageView for the field, while the click listener
    // goes on the plain view.
    target.subtitleOkBtn = butterknife.a.c_2.a(view, R.id.subtitleOkBtn, "field 'subtitleOkBtn'", ImageView.class);
    subtitleOkBtnView = view;
    view.setOnClickListener(new ConvertSubtitleOkClickListener(this, target));
    // rl_close and cancelBtn both lead to close but each gets its own listener class.
    view = butterknife.a.c_2.a(source, R.id.rl_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new ConvertCloseClickListener(this, target));
    view = butterknife.a.c_2.a(source, R.id.cancelBtn, "method 'close'");
    cancelBtnView = view;
    view.setOnClickListener(new ConvertCancelClickListener(this, target));
    // Views bound only for clicks are kept here and not stored on the activity.
    view = butterknife.a.c_2.a(source, R.id.okBtn, "method 'onOk'");
    okBtnView = view;
    view.setOnClickListener(new ConvertOkClickListener(this, target));
    view = butterknife.a.c_2.a(source, R.id.flipBtn, "method 'onflip'");
    flipBtnView = view;
    view.setOnClickListener(new ConvertFlipClickListener(this, target));
    view = butterknife.a.c_2.a(source, R.id.orientBtn, "method 'onOrient'");
    orientBtnView = view;
    view.setOnClickListener(new ConvertOrientClickListener(this, target));
    view = butterknife.a.c_2.a(source, R.id.timeBtn, "method 'onTime'");
    timeBtnView = view;
    view.setOnClickListener(new ConvertTimeClickListener(this, target));
  }
}
