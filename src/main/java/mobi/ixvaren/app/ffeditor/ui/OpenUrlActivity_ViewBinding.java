/*
 * Connects OpenUrlActivity's layout to its fields and click handlers with Butter Knife, and later
 * removes that wiring. The constructor looks up each required view in source and stores it on the
 * target. For the five clickable views it also keeps the view here and attaches a debounced
 * listener that calls a method on the target. unbind uses those kept views to detach the
 * listeners, clears the target's fields, and can run only once.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.drs.app.R;

public class OpenUrlActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; null marks the binding as already
   * released.
   */
  private OpenUrlActivity target;

  private View refreshBtnView;

  private View favorBtnView;

  private View downBtnView;

  private View manualBtnView;

  private View closeView;

  public OpenUrlActivity_ViewBinding(final OpenUrlActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the inflated layout or the view has
    // another type; the quoted description names the field in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.urlTv = Utils.findRequiredViewAsType(source, R.id.urlTv, "field 'urlTv'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.searchPanel = Utils.findRequiredView(source, R.id.searchPanel, "field 'searchPanel'");
    // The local view is reused for each clickable view: looked up once, cast into the target's
    // field, saved here for unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.refreshBtn, "field 'refreshBtn' and method 'onRefresh'");
    target.refreshBtn = Utils.castView(view, R.id.refreshBtn, "field 'refreshBtn'", ImageButton.class);
    refreshBtnView = view;
    // The debouncing listener ignores clicks that arrive too soon after the last handled one, so a
    // fast double tap calls onRefresh once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.favorBtn, "field 'favorBtn' and method 'onAddFavor'");
    target.favorBtn = Utils.castView(view, R.id.favorBtn, "field 'favorBtn'", ImageButton.class);
    favorBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFavor();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.captionTv = Utils.findRequiredViewAsType(source, R.id.captionTv, "field 'captionTv'", TextView.class);
    target.downProgressbar = Utils.findRequiredViewAsType(source, R.id.downProgressbar, "field 'downProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.downBtn, "field 'downBtn' and method 'onDownload'");
    target.downBtn = Utils.castView(view, R.id.downBtn, "field 'downBtn'", Button.class);
    downBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.manualBtn, "field 'manualBtn' and method 'onManual'");
    target.manualBtn = Utils.castView(view, R.id.manualBtn, "field 'manualBtn'", Button.class);
    manualBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManual();
      }
    });
    target.autoLayout = Utils.findRequiredView(source, R.id.autoLayout, "field 'autoLayout'");
    // The close area is bound only to a method, so the activity has no field for it and only this
    // binding holds the view.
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
    OpenUrlActivity target = this.target;
    // A second unbind throws rather than running again on an already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.urlTv = null;
    target.listView = null;
    target.searchPanel = null;
    target.refreshBtn = null;
    target.favorBtn = null;
    target.progress = null;
    target.captionTv = null;
    target.downProgressbar = null;
    target.downBtn = null;
    target.manualBtn = null;
    target.autoLayout = null;

    // Listeners are detached through the views kept in this binding, since the target's button
    // fields are already null and the close area never had a field.
    refreshBtnView.setOnClickListener(null);
    refreshBtnView = null;
    favorBtnView.setOnClickListener(null);
    favorBtnView = null;
    downBtnView.setOnClickListener(null);
    downBtnView = null;
    manualBtnView.setOnClickListener(null);
    manualBtnView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
