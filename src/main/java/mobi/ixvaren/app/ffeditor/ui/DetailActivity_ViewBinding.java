package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.drs.app.R;

public class DetailActivity_ViewBinding implements Unbinder {

  private DetailActivity target;

  private View closeView;

  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    target.itemDateTitle = Utils.b(source, R.id.itemDateTitle, "field 'itemDateTitle'", TextView.class);
    target.itemDateContent = Utils.b(source, R.id.itemDateContent, "field 'itemDateContent'", TextView.class);
    target.itemFileTitle = Utils.b(source, R.id.itemFileTitle, "field 'itemFileTitle'", TextView.class);
    target.itemFileContent = Utils.b(source, R.id.itemFileContent, "field 'itemFileContent'", TextView.class);
    target.itemPathTitle = Utils.b(source, R.id.itemPathTitle, "field 'itemPathTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DetailCloseClickListener(this, target));
  }
}
