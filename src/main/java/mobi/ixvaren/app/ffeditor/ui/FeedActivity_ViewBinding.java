/*
 * Binds FeedActivity's edit text and send button by id, and routes debounced clicks on the send
 * and close views to send and close. unbind clears the fields and listeners, and a second call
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

public class FeedActivity_ViewBinding implements Unbinder {

  private FeedActivity target;

  private View sendView;
  private View closeView;

  public FeedActivity_ViewBinding(final FeedActivity target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.editText, "field 'text'", EditText.class);
    View view;
    // One view serves as both the sendBtn field and the click target for send. It is looked up
    // once and then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.sendBtn, "field 'sendBtn' and method 'send'");
    target.sendBtn = Utils.castView(view, R.id.sendBtn, "field 'sendBtn'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    FeedActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.sendBtn = null;

    // Both listeners are detached so neither view keeps the activity reachable after unbinding.
    sendView.setOnClickListener(null);
    sendView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
