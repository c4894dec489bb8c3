/*
 * Connects DetailActivity's five text view fields to views found by id in a source view tree, and
 * routes clicks on the close area to DetailActivity.close. Every lookup goes through the
 * findRequired helpers, so a missing or mistyped view fails in the constructor rather than leaving
 * a field null. unbind reverses all of this and may run only once.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.drs.app.R;

public class DetailActivity_ViewBinding implements Unbinder {

  /**
   * Becomes null in unbind, and that null is how a second unbind is detected.
   */
  private DetailActivity target;

  /**
   * Kept only so unbind can detach the click listener from it.
   */
  private View closeView;

  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    target.itemDateTitle = Utils.findRequiredViewAsType(source, R.id.itemDateTitle, "field 'itemDateTitle'", TextView.class);
    target.itemDateContent = Utils.findRequiredViewAsType(source, R.id.itemDateContent, "field 'itemDateContent'", TextView.class);
    target.itemFileTitle = Utils.findRequiredViewAsType(source, R.id.itemFileTitle, "field 'itemFileTitle'", TextView.class);
    target.itemFileContent = Utils.findRequiredViewAsType(source, R.id.itemFileContent, "field 'itemFileContent'", TextView.class);
    target.itemPathTitle = Utils.findRequiredViewAsType(source, R.id.itemPathTitle, "field 'itemPathTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_close, "method 'close'");
    closeView = view;
    // The debouncing listener filters rapid repeated taps, so a burst of clicks does not call
    // close several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    // Bindings are single use, so calling unbind again throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemDateTitle = null;
    target.itemDateContent = null;
    target.itemFileTitle = null;
    target.itemFileContent = null;
    target.itemPathTitle = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps it reachable.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
