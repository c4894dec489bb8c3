/*
 * Binds RemoteToolActivity's search box, recycler, clear button and error text. Clicks on the
 * clear button and the close area go through debounced listeners to clear() and close(). Those two
 * clickable views are kept here so unbind can detach their listeners after it clears the
 * activity's fields, and a second unbind throws.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import mobi.drs.app.R;

public class RemoteToolActivity_ViewBinding implements Unbinder {
  private RemoteToolActivity target;

  private View clearTxtBtnView;

  private View closeView;

  public RemoteToolActivity_ViewBinding(final RemoteToolActivity target, View source) {
    this.target = target;

    View view;
    target.searchTv = Utils.findRequiredViewAsType(source, R.id.searchTv, "field 'searchTv'", EditText.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    // clearTxtBtn is both a field and a click target, so one lookup serves both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.clearTxtBtn, "field 'clearTxtBtn' and method 'clear'");
    target.clearTxtBtn = Utils.castView(view, R.id.clearTxtBtn, "field 'clearTxtBtn'", ImageView.class);
    clearTxtBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.errorTv, "field 'errorTv'", TextView.class);
    // Close is bound only as a method, so the activity gets no field for it and the view is kept
    // here for unbind.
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
    RemoteToolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTv = null;
    target.xRecyclerView = null;
    target.clearTxtBtn = null;
    target.errorTv = null;

    clearTxtBtnView.setOnClickListener(null);
    clearTxtBtnView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
