// Stand-in for the photo picker of the lling PhotoPicker fork (com.lling.photopicker.PhotoPickerActivity,
// not served): lists the media files of the asked MIME types found on the device storage (a walk of the
// external storage plus the MediaStore rows) and returns the chosen paths under "picker_result"
// (ArrayList<String>; ArrayList<Sound> when only audio types were asked).
package com.lling.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lling.photopicker.beans.Sound;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PhotoPickerActivity extends Activity {
    /**
     * This stub never reads this extra, so it offers no camera entry; the lling picker adds a
     * camera item when the extra is true.
     */
    public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_MAX_NUM = "max_num";
    public static final String EXTRA_MIME_TYPES = "mime_types";
    public static final String KEY_RESULT = "picker_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final String[] TYPES = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png",
            "gif", "image/gif", "webp", "image/webp", "bmp", "image/bmp", "mp4", "video/mp4", "3gp", "video/3gpp",
            "mkv", "video/x-matroska", "webm", "video/webm", "mov", "video/quicktime", "avi", "video/x-msvideo",
            "mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac", "wav", "audio/x-wav", "ogg", "audio/ogg",
            "flac", "audio/flac", "ass", "text/x-ssa", "ssa", "text/x-ssa", "srt", "application/x-subrip"};

    final List<String> files = new ArrayList<>();
    ListView listView;
    String[] mimes;
    int maxNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mimes = getIntent().getStringArrayExtra(EXTRA_MIME_TYPES);
        if (mimes == null) {
            mimes = new String[]{"video/*", "image/*"};
        }
        boolean multi = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE) == MODE_MULTI;
        maxNum = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_NUM, 1));
        files.addAll(findFiles());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button okBtn = new Button(this);
        okBtn.setText(android.R.string.ok);
        okBtn.setVisibility(multi ? View.VISIBLE : View.GONE);
        okBtn.setOnClickListener(v -> finishWith(checkedFiles()));
        // This stub shows a plain list of file names, where the lling picker shows a grid of
        // thumbnails.
        listView = new ListView(this);
        listView.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        List<String> names = new ArrayList<>();
        for (String f : files) {
            names.add(new File(f).getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!multi) {
                    List<String> one = new ArrayList<>();
                    one.add(files.get(position));
                    finishWith(one);
                } else if (checkedFiles().size() > maxNum) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "max " + maxNum, Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(okBtn);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    List<String> checkedFiles() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (listView.isItemChecked(i)) {
                out.add(files.get(i));
            }
        }
        return out;
    }

    void finishWith(List<String> chosen) {
        if (chosen.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        boolean audio = true;
        for (String m : mimes) {
            audio &= m.startsWith("audio/");
        }
        if (audio) {
            ArrayList<Sound> sounds = new ArrayList<>();
            for (String p : chosen) {
                Sound s = new Sound();
                s.setPath(p);
                s.setName(new File(p).getName());
                s.setDuration(durationOf(p));
                sounds.add(s);
            }
            data.putParcelableArrayListExtra(KEY_RESULT, sounds);
        } else {
            data.putStringArrayListExtra(KEY_RESULT, new ArrayList<>(chosen));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    static int durationOf(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Integer.parseInt(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Matching files, newest first: MediaStore rows, then a walk of the external storage. */
    List<String> findFiles() {
        Set<String> found = new LinkedHashSet<>();
        try (Cursor c = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String p = c.getString(0);
                if (p != null && matches(p) && new File(p).isFile()) {
                    found.add(p);
                }
            }
        } catch (RuntimeException ignored) {
            // no media provider
        }
        List<File> walked = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), walked, 0);
        walked.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : walked) {
            found.add(f.getAbsolutePath());
        }
        return new ArrayList<>(found);
    }

    private void walk(File dir, List<File> out, int depth) {
        File[] list = dir == null || depth > 8 ? null : dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                walk(f, out, depth + 1);
            } else if (matches(f.getName())) {
                out.add(f);
            }
        }
    }

    boolean matches(String name) {
        String type = mimeOf(name);
        if (type == null) {
            return false;
        }
        for (String m : mimes) {
            if (m.equals(type) || (m.endsWith("/*") && type.startsWith(m.substring(0, m.length() - 1)))) {
                return true;
            }
        }
        return false;
    }

    static String mimeOf(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        for (int i = 0; i < TYPES.length; i += 2) {
            if (TYPES[i].equals(ext)) {
                return TYPES[i + 1];
            }
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }
}
