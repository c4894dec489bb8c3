/*
 * Binds TextActivity's text field and send view, and sends clicks on the close area and size
 * button to close() and onSizeBtnClick() through debounced listeners. The two clickable views are
 * kept so unbind can detach their listeners after nulling the fields, and a repeated unbind
 * throws.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.drs.app.R;

public class TextActivity_ViewBinding implements Unbinder {
  private TextActivity target;

  private View closeView;

  private View sizeBtnView;

  public TextActivity_ViewBinding(final TextActivity target, View source) {
    this.target = target;

    View view;
    // The field named text maps to the layout id editText, and binding throws if that id is
    // missing from the inflated layout.
    target.text = Utils.findRequiredViewAsType(source, R.id.editText, "field 'text'", EditText.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.sendBtn, "field 'sendBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // The size button is bound only as a method, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.sizeBtn, "method 'onSizeBtnClick'");
    sizeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSizeBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    TextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.sendBtn = null;

    closeView.setOnClickListener(null);
    closeView = null;
    sizeBtnView.setOnClickListener(null);
    sizeBtnView = null;
  }
}
