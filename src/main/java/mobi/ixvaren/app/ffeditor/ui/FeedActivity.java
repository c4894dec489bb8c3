/*
 * Collects a feedback message from a text box and posts it over HTTP through the application's
 * shared Volley request queue. send trims the input, ignores empty text, hides the keyboard and
 * disables the send button. sendFeedback then checks connectivity: when offline it re-enables the
 * button and shows a toast, otherwise it builds a FeedPostRequest. The response and error
 * listeners and FeedSendCallback all receive this activity, and they handle the outcome. The list
 * view is backed by feedList through FeedListAdapter.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.beans.FeedBean;
import mobi.ixvaren.app.ffeditor.ui.adapters.FeedListAdapter;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.utils.DownloadCallback;

public class FeedActivity extends BaseActivity {

  EditText text;
  TextView sendBtn;
  List<FeedBean> feedList = new ArrayList<>();
  FeedListAdapter adapter;
  private ListView listView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feed);
    ButterKnife.bind(this);

    listView = findViewById(R.id.listViewFeed);
    adapter = new FeedListAdapter(this, feedList);
    listView.setAdapter(adapter);
  }

  private void hideKeyboard() {
    InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // The keyboard is hidden only while an input method is active, using the edit text's window
    // token.
    if (mInputMethodManager.isActive()) {
      mInputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  void close() {
    finish();
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
  }

  void send() {
    String feed = text.getText().toString().trim();
    if (feed.length() > 0) {
      hideKeyboard();
      // The button is disabled so a second tap cannot start another submission while this one
      // runs. The offline branch of sendFeedback turns it back on.
      sendBtn.setEnabled(false);
      sendFeedback(feed);
    }
  }

  protected void sendFeedback(String info) {
    if (AppUtils.isNetworkAvailable()) {
      postFeedback(info, new FeedSendCallback(this));
    } else {
      sendBtn.setEnabled(true);
      Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }
  }

  private void postFeedback(final String feed, DownloadCallback downloadCallback) {
    try {
      String url = "http://feedback.example:10080/api/feedsv3";
      FeedPostRequest jsonObjRequest = new FeedPostRequest(this,
              Request.Method.POST, url,
              new FeedResponseListener(this, feed, downloadCallback),
              new FeedErrorListener(this, downloadCallback),
              feed
      );

      // Adding the request to the queue runs it asynchronously, and its result arrives later
      // through the two listeners.
      FFApp.getInstance().getRequestQueue().add(jsonObjRequest);
    } catch (Exception e) {
      // An exception while building or queuing the request is reported to the callback as result 0
      // with an empty string, so the caller still gets a callback.
      downloadCallback.onResult(0, "");
    }
  }
}
