/*
 * Loads a URL into a WebView, scrapes the rendered page for video links, lists them and downloads
 * the one selected. After each page load, injected JavaScript hands the body HTML to
 * HtmlJsInterface.processHTML. That method collects video src attributes with Jsoup and starts
 * VideoLinkTask, or hands off iframe sources. The activity receives VideoLinksFoundEvent,
 * DownloadFinishedEvent, DownloadCancelledEvent and FavorChangedEvent through EventBus while
 * registered, between onCreate and onDestroy. During a download, a single-thread scheduler polls
 * progress every second and forwards it to the handler. Storage permission is requested at
 * startup, and a refusal opens a dialog whose cancel closes the screen.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.event.DownloadCancelledEvent;
import mobi.ixvaren.app.ffeditor.event.DownloadFinishedEvent;
import mobi.ixvaren.app.ffeditor.event.FavorChangedEvent;
import mobi.ixvaren.app.ffeditor.event.VideoLinksFoundEvent;
import mobi.ixvaren.app.ffeditor.tasks.VideoLinkTask;
import mobi.ixvaren.app.ffeditor.ui.adapters.DownloadListAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.DownloadItem;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.utils.Constants;
import mobi.ixvaren.app.ffeditor.utils.NetworkUtils;
import mobi.ixvaren.app.ffeditor.utils.VideoDownloader;
import mobi.ixvaren.app.lib.DimenUtils;

public class OpenUrlActivity extends BaseActivity {

  EditText urlTv;
  Button manualBtn;
  TextView captionTv;
  Button downBtn;
  ListView listView;
  ProgressBar downProgressbar;
  ImageButton refreshBtn;
  ImageButton favorBtn;
  WebView webView;
  ProgressBar progress;
  View autoLayout;
  View searchPanel;
  ClipboardManager clipboardManager;

  DownloadListAdapter videoAdapter;
  String pageTitle;
  PopupWindow popupWindow;
  /**
   * A new executor is created for each download. It is shut down when a download finishes or is
   * cancelled, or when the activity is destroyed.
   */
  private ScheduledExecutorService downloadExecutor;
  /**
   * Only one downloader is kept, and onDownload cancels the previous one before replacing it.
   */
  private VideoDownloader downloadTask;

  /**
   * Backing list for videoAdapter. onRefresh empties it, and VideoLinksFoundEvent refills it
   * without duplicates.
   */
  private List<DownloadItem> videoLinks = new ArrayList<>();

  /**
   * Set only by FavorChangedEvent, and read by onAddFavor to choose between removing and adding.
   */
  private boolean favored = false;

  /**
   * Scheduled once per second by onDownload for as long as the download executor runs.
   */
  private Runnable refreshTask = new DownloadProgressTask(this);

  /**
   * Receives the progress messages built in postDownloadProgress, which is called off the main
   * thread.
   */
  @SuppressLint("HandlerLeak")
  public Handler handler = new DownloadProgressHandler(this);

  final void setupPopup() {
    View popupView = getLayoutInflater().inflate(R.layout.edit_action_popup, null, false);
    // The popup width copies urlTv's measured width, which is 0 before the field has been
    // measured. This method is therefore only useful after layout.
    int width = urlTv.getMeasuredWidth();
    // The height of 80 dp is converted to pixels for the current screen, for example 240 px at
    // density 3.
    int height = DimenUtils.dpToPx(getResources(), 80);
    popupView.findViewById(R.id.pasteBtn).setOnClickListener(new PasteClickListener(this));
    popupWindow = new PopupWindow(popupView, width, height, false);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setTouchable(true);
    // A background drawable is required for the outside-touchable setting to dismiss the popup on
    // older platform versions.
    popupWindow.setBackgroundDrawable(new ColorDrawable());
    popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
  }

  final void postDownloadProgress() {
    // Requires a non-null downloadTask. The three progress values become arg1, arg2 and obj of a
    // message with what 1, and obj is the third value boxed.
    int[] progress = downloadTask.getProgress();
    handler.sendMessage(handler.obtainMessage(1, progress[0], progress[1], progress[2]));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_open_url);
    // Registration is paired with the unregister in onDestroy.
    EventBus.getDefault().register(this);
    ButterKnife.bind(this);

    clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    String path = getIntent().getStringExtra("path");
    if (path != null) urlTv.setText(path);

    urlTv.setOnEditorActionListener(new UrlEditorActionListener(this));

    urlTv.setOnFocusChangeListener(new UrlFocusChangeListener(this));

    urlTv.getViewTreeObserver().addOnGlobalLayoutListener(new UrlLayoutListener(this));

    // The name "findHTMLJsInterface" must match the one used in the scripts injected by onManual
    // and onPageFinished.
    webView.addJavascriptInterface(new HtmlJsInterface(), "findHTMLJsInterface");
    webView.setWebViewClient(new PageWebViewClient());
    webView.setWebChromeClient(new ProgressChromeClient());

    webView.clearCache(true);
    WebSettings webSettings = webView.getSettings();

    // From Lollipop on, the second call replaces the first, so compatibility mode is what stays in
    // effect.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    } else {
      // Older platforms may still expose the method, so look it up by reflection
      try {
        Class<?>[] types = new Class[]{int.class};
        Method method;
        // On a platform without this method, getMethod throws, and the catch below logs the
        // failure.
        method = WebSettings.class.getMethod("setMixedContentMode", types);
        if (method == null) {
          Log.e("WebSettings", "Error getting setMixedContentMode method");
        } else {
          method.invoke(webView.getSettings(), WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
      } catch (Exception e) {
        Log.e("WebSettings", "Error calling setMixedContentMode: " + e.getMessage(), e);
      }
    }

    // JavaScript must be on for the injected processHTML script to run.
    webSettings.setJavaScriptEnabled(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setSavePassword(true);
    webSettings.setSaveFormData(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);

    videoAdapter = new DownloadListAdapter(this, videoLinks);
    listView.setAdapter(videoAdapter);

    Intent intent = getIntent();
    String url = intent.getStringExtra("path");
    pageTitle = intent.getStringExtra("title");
    videoAdapter.setLabel(pageTitle);
    // A supplied URL is normalized and loaded through onRefresh. Without one, a bundled tutorial
    // page loads instead: the Chinese page when the language is "zh", and the English page for any
    // other language.
    if (url != null) {
      url = NetworkUtils.normalizeUrl(url);
      urlTv.setText(url);
      onRefresh();
    } else {
      boolean zh = "zh".equalsIgnoreCase(AppUtils.getLanguage());
      String urlTutorial = zh ? "file:///android_asset/download.html" : "file:///android_asset/download_en.html";
      loadUrl(urlTutorial);
    }

    requestStoragePermission();
  }

  protected void requestStoragePermission() {
    // Both storage permissions are requested together under request code 3, which
    // onRequestPermissionsResult checks.
    if (!hasPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
    }
  }

  @Override
  protected void onDestroy() {
    // Polling stops first. The page is then blanked so its scripts stop calling back, events are
    // unregistered, and the running download is cancelled last.
    if (downloadExecutor != null) downloadExecutor.shutdownNow();
    webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
    EventBus.getDefault().unregister(this);

    if (downloadTask != null) downloadTask.cancel();

    super.onDestroy();
  }

  /**
   * Does nothing but show a toast unless a link is selected. Otherwise it cancels any earlier
   * download, disables the button and starts a VideoDownloader. The output file is named from the
   * current time in milliseconds plus ".mp4", and the progress poll starts at once and repeats
   * every second.
   */
  void onDownload() {
    if (videoAdapter.getSelected() != null) {
      try {
        if (downloadTask != null) {
          downloadTask.cancel();
        }

        downBtn.setEnabled(false);
        downProgressbar.setVisibility(View.VISIBLE);

        String fileName = pageTitle;
        downloadTask = new VideoDownloader(this, fileName, videoAdapter.getSelected().getUrl(), System.currentTimeMillis() + ".mp4");

        downloadExecutor = Executors.newSingleThreadScheduledExecutor();
        downloadExecutor.scheduleAtFixedRate(refreshTask, 0, 1, TimeUnit.SECONDS);
      } catch (Exception e) {
      }
    } else {
      Toast.makeText(this, getString(R.string.str_download_no_choice), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * A refusal is assumed unless at least two results came back and the first two are both granted.
   * An empty result array, as from an interrupted request, therefore also shows the dialog.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == 3) {
      if (!(grantResults.length > 1
              && grantResults[0] == PackageManager.PERMISSION_GRANTED
              && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
        showNoRightDialog(getString(R.string.str_local_video_and_image));
      }
    }
  }

  /**
   * Stops polling and, when the "sp_auto_upload" preference is on (the default), uploads the page
   * link and title. It then registers the file with the MediaStore, returns its path to the caller
   * with RESULT_OK and closes the screen.
   */
  @Subscribe
  public void onMessageEvent(DownloadFinishedEvent event) {
    downloadExecutor.shutdownNow();

    if (AppUtils.getBoolPref("sp_auto_upload", true)) {
      AppUtils.uploadLink(urlTv.getText().toString(), pageTitle);
    }

    AppUtils.addToMediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, event.path);

    Intent resultIntent = new Intent();
    resultIntent.putExtra("path", event.path);
    setResult(RESULT_OK, resultIntent);

    Toast.makeText(this, String.format(getString(R.string.str_save_to_dir), "DCIM/Camera"), Toast.LENGTH_LONG).show();

    finish();
    MobclickAgent.onEvent(FFApp.getInstance(), "download");
  }

  /**
   * Stops polling and re-enables the button so the user can try again.
   */
  @Subscribe
  public void onMessageEvent(DownloadCancelledEvent event) {
    downloadExecutor.shutdownNow();
    downBtn.setEnabled(true);
  }

  void onManual() {
    // Runs the same scan as after a page load, so the user can rescan once content has appeared
    // later.
    webView.loadUrl("javascript:window.findHTMLJsInterface.processHTML(document.body.innerHTML);");
  }

  /**
   * An empty link list leaves the current list untouched, but the auto-search layout is still
   * hidden and the manual button shown. Duplicate removal relies on DownloadItem.equals, and the
   * first unique link is preselected. For example, four links with one repeat produce a caption
   * count of 3.
   */
  @Subscribe
  public void onMessageEvent(VideoLinksFoundEvent event) {
    if (event.links.size() > 0) {
      videoLinks.clear();

      for (DownloadItem videoLink : event.links) {
        if (!videoLinks.contains(videoLink)) {
          videoLinks.add(videoLink);
        }
      }
      videoAdapter.setSelected(videoLinks.get(0));

      searchPanel.setVisibility(View.VISIBLE);
      videoAdapter.notifyDataSetChanged();

      captionTv.setText(String.format(getString(R.string.str_find_video_link), videoLinks.size()));
    }

    autoLayout.setVisibility(View.INVISIBLE);
    manualBtn.setVisibility(View.VISIBLE);
  }

  /**
   * Type 0 marks the page as a favorite silently, while types 1 and 2 also show a toast. Any other
   * value changes nothing.
   */
  @Subscribe
  public void onMessageEvent(FavorChangedEvent event) {
    switch (event.type) {
      case 0:
        // The page is already a favorite
        favored = true;
        favorBtn.setImageResource(R.mipmap.ic_remove_favor_48px);
        break;
      case 1:
        favored = true;
        Toast.makeText(this, getString(R.string.str_favor_add), Toast.LENGTH_SHORT).show();
        favorBtn.setImageResource(R.mipmap.ic_remove_favor_48px);
        break;
      case 2:
        favored = false;
        Toast.makeText(this, getString(R.string.str_favor_remove), Toast.LENGTH_SHORT).show();
        favorBtn.setImageResource(R.mipmap.ic_add_favor_48px);
    }
  }

  void close() {
    finish();
  }

  /**
   * Loads the normalized field text and resets the download panels when the text is not empty, and
   * shows a toast when it is. In both cases it hides the manual button and the keyboard and clears
   * the link list, so links from an earlier page never remain.
   */
  public void onRefresh() {
    String url = urlTv.getText().toString().trim();
    url = NetworkUtils.normalizeUrl(url);

    if (!TextUtils.isEmpty(url)) {
      webView.stopLoading();
      loadUrl(url);
      searchPanel.setVisibility(View.INVISIBLE);
      downProgressbar.setVisibility(View.INVISIBLE);
      downBtn.setEnabled(true);
      autoLayout.setVisibility(View.VISIBLE);

      AppUtils.saveHistory(url);
    } else {
      Toast.makeText(this, getString(R.string.str_invalid_link_address), Toast.LENGTH_LONG).show();
    }

    manualBtn.setVisibility(View.INVISIBLE);
    AppUtils.setKeyboardVisible(urlTv, false);

    videoLinks.clear();
    videoAdapter.notifyDataSetChanged();
  }

  /**
   * Only asks AppUtils to add or remove the favorite. The flag and icon change only when a
   * FavorChangedEvent arrives.
   */
  void onAddFavor() {
    String url = urlTv.getText().toString().trim();
    url = NetworkUtils.normalizeUrl(url);
    if (!TextUtils.isEmpty(url)) {
      if (favored) {
        AppUtils.removeFavor(url);
      } else {
        AppUtils.addFavor(url);
      }
    }
  }

  private void loadUrl(String url) {
    webView.loadUrl(url);
  }

  /**
   * The dialog cannot be dismissed by back or outside touch. It closes only through the confirm
   * button, handled by NoRightDialogListener, or the cancel button, handled by
   * ExitOnNoRightCallback, which finishes the activity.
   */
  protected void showNoRightDialog(String objectName) {
    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
    sweetAlertDialog
            .setContentText(String.format(getString(R.string.no_right_to_browse_file), objectName))
            .setTitleText(getString(R.string.str_no_right))
            .setConfirmClickListener(new NoRightDialogListener(this))
            .setCancelText(getString(android.R.string.cancel))
            .setCancelClickListener(new ExitOnNoRightCallback(this))
            .setCancelable(false);
    sweetAlertDialog.show();
  }

  // True only when every requested permission is granted
  protected static boolean hasPermissions(Context context, String[] requests) {
    // Because of &&, checking stops once one permission is missing, and an empty request array
    // returns true.
    boolean allGranted = true;
    for (int i = 0; i < requests.length; ++i) {
      allGranted = allGranted && (ContextCompat.checkSelfPermission(context, requests[i]) == PackageManager.PERMISSION_GRANTED);
    }
    return allGranted;
  }

  private class PageWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      Log.w("hello", "onPageFinished");
      // Every finished load, including the bundled tutorial page, sends the body HTML to
      // processHTML.
      view.loadUrl("javascript:window.findHTMLJsInterface.processHTML(document.body.innerHTML);");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      Log.w("hello", errorCode + description + failingUrl);
    }

    // Navigation to the listed schemes is blocked
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Returning false lets the WebView load the URL itself.
      String protocol = Uri.parse(url).getScheme().toLowerCase();
      if (Constants.supportedSites.contains(protocol)) {
        return true;
      } else {
        return false;
      }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      // The description and request URL accessors used here need API 23, so earlier versions log
      // nothing.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        Log.w("hello", error.getDescription().toString() + request.getUrl());
      }
    }
  }

  private class ProgressChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      progress.setProgress(newProgress);
      // The bar is hidden at 100 and shown for any lower value.
      progress.setVisibility(newProgress == 100 ? View.INVISIBLE : View.VISIBLE);
    }
  }

  class HtmlJsInterface {
    final OpenUrlActivity activity = OpenUrlActivity.this;

    private HtmlJsInterface() {
    }

    /**
     * Does nothing while the URL field is empty. When the page has video elements, their non-empty
     * src values are collected and iframes are ignored. When there are none, any iframes with src
     * go to IframeLinksRunnable on the UI thread and the method returns. If no link remains,
     * NoVideoFoundRunnable reports it. Otherwise VideoLinkTask starts, and a title lookup is
     * posted when pageTitle is still null.
     */
    @JavascriptInterface
    public void processHTML(final String html) {
      String url = urlTv.getText().toString().trim();
      if (url.length() == 0) return;

      List<String> mediaLinks = new ArrayList<>();
      Element doc = Jsoup.parse(html);
      if (doc != null) {
        ArrayList<Element> videos = doc.select("video").select("[src]");
        if (videos.size() > 0) {
          for (Element video : videos) {
            String mediaUrl = video.attr("src");
            if (!TextUtils.isEmpty(mediaUrl)) {
              mediaLinks.add(mediaUrl);
            }
          }
        } else {
          Elements iframes = doc.select("iframe").select("[src]");
          if (iframes.size() > 0) {
            runOnUiThread(new IframeLinksRunnable(this, iframes));
            return;
          }
        }

        if (mediaLinks.size() > 0) {
          new VideoLinkTask(mediaLinks).execute();
          if (pageTitle == null) {
            webView.post(new TitleLookupRunnable(this));
          }
        } else {
          runOnUiThread(new NoVideoFoundRunnable(this));
        }
      }
    }

    /**
     * An empty title is ignored. Otherwise the label and pageTitle are updated, and the UI refresh
     * is posted to the main thread.
     */
    @JavascriptInterface
    public void processTitle(final String title) {
      if (!TextUtils.isEmpty(title)) {
        videoAdapter.setLabel(title);
        pageTitle = title;

        runOnUiThread(new TitleChangedRunnable(this));
      }
    }
  }
}
