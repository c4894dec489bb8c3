/*
 * Shows the details of one media file whose path arrives in the "path" intent extra. It fills in a
 * date heading, a relative day with a time, the file name, a summary line and the full path. The
 * text view fields are assigned by the generated binding during ButterKnife.bind, so that call
 * must come before any setText below. Leaving the screen always goes through the overridden
 * finish, which plays the slide-back animation.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.utils.MediaFileInfo;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.file.FileItem;

public class DetailActivity extends BaseActivity {

  TextView itemDateTitle;
  TextView itemDateContent;
  TextView itemFileTitle;
  TextView itemFileContent;
  TextView itemPathTitle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_detail);
    ButterKnife.bind(this);

    // When the extra is absent the existence check is skipped and the later lookups receive null.
    // When it names a missing file, a toast is shown and the screen closes before any view is
    // filled.
    String path = getIntent().getStringExtra("path");
    if (path != null) {
      File file = new File(path);
      if (!file.exists()) {
        Toast.makeText(this, getString(R.string.str_file_notfound), Toast.LENGTH_SHORT).show();
        finish();
        return;
      }
    }

    MediaFileInfo mediaFileInfo = new MediaFileInfo(path);
    // Any exception while reading or formatting the date is swallowed, so the name, summary and
    // path still render.
    try {
      SimpleDateFormat dayFormat = new SimpleDateFormat("MM dd, yyyy", Locale.getDefault());
      itemDateTitle.setText(dayFormat.format(mediaFileInfo.getDate()));

      SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
      itemDateContent.setText(AppUtils.formatDay(mediaFileInfo.getDate()) + ", " + dateFormat.format(mediaFileInfo.getDate()));
    } catch (Exception e) {
    }

    FileItem fileItem = new FileItem(path);
    itemFileTitle.setText(fileItem.getName());

    // Four leading spaces separate the duration from the height before it. If duration formatting
    // throws, only the spaces remain. For example, 90500 ms becomes 90 after integer division.
    String length = "    ";
    try {
      // Duration is in milliseconds, formatted in seconds
      length += AppUtils.formatTime(mediaFileInfo.getDuration() / 1000);
    } catch (Exception e) {

    }
    // The fields are joined with four-space gaps in this order: format, width x height, duration,
    // file size, codec.
    String detail = mediaFileInfo.getFormat() + "    "
            + mediaFileInfo.getWidth() + " x " + mediaFileInfo.getHeight()
            + length
            + "    " + AppUtils.formatFileSize(path) + "    " + mediaFileInfo.getCodec();
    itemFileContent.setText(detail);

    itemPathTitle.setText(path);
  }

  void close() {
    finish();
  }

  @Override
  public void finish() {
    super.finish();
    // Called after super.finish so the exit uses the in-from-left and out-from-right pair instead
    // of the default transition.
    overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
  }

}
