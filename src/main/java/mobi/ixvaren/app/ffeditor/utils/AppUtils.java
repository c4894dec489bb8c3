/*
 * Gathers the app's static helpers: naming files in the work dirs, reading media metadata and MIME
 * types, copying results to public folders and registering them with the media store, writing ASS
 * subtitle files, preferences, view and dialog helpers, launching the picker, and posting to the
 * server. Members that take no context go through ctx(), which uses the application context kept
 * by init and otherwise falls back to FFApp's. init also writes the fonts.conf that maps the
 * "Sans" font named by the ASS styles written here.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.event.FavorChangedEvent;
import mobi.ixvaren.app.ffeditor.event.ToolRefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.ImageItem;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.lib.file.FileItem;
import subtitle.parser.text.model.cue.SubtitleCue;
import subtitle.parser.text.model.file.SubtitleFile;

public class AppUtils {
    /**
     * Base of every server endpoint below; each request appends its own path.
     */
    static final String SERVER = "http://api.server.example:10080/ffeditor/";
    private static final String PREFS = "ffeditor_prefs";
    private static final String PICKER = "com.lling.photopicker.PhotoPickerActivity";
    /**
     * Written only by init; it holds the application context, so keeping it in a static field does
     * not hold an activity.
     */
    private static Context appContext;

    /** The context init kept, or the application's when init has not run (an activity started on its own). */
    private static Context ctx() {
        return appContext != null ? appContext : FFApp.getContext();
    }

    /** Keeps the application context for the members that take none, and installs fonts.conf. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // The conf file lives in the app's fonts dir, and that dir's path is written in as the
        // first font dir and as the parent of the fontconfig cache.
        File conf = new File(FileUtils.getDirPath(ctx(), "fonts"), "fonts.conf");
        // written on every start, so a file left by an older version gets the alias too
        String dir = conf.getParent();
        writeText(conf.getPath(), "<?xml version=\"1.0\"?>\n<!DOCTYPE fontconfig SYSTEM \"fonts.dtd\">\n<fontconfig>\n"
                + "  <dir>" + dir + "</dir>\n  <dir>/system/fonts</dir>\n  <dir>/usr/share/fonts</dir>\n"
                // the .ass files name "Sans": an ordinary text font, not whichever font comes first
                + "  <alias><family>Sans</family><prefer><family>Roboto</family><family>Droid Sans</family>"
                + "<family>DejaVu Sans</family></prefer></alias>\n"
                + "  <cachedir>" + dir + "/cache</cachedir>\n</fontconfig>\n");
    }

    // ---- paths ----

    /** A path in the work dir named after the source: base_tag.ext (the source's extension when ext is null). */
    public static String buildTempPath(Context context, String srcPath, String tag, String ext) {
        // Example: srcPath "/a/clip.mp4", tag "cut/2", ext null gives
        // <video_works>/clip_cut_2.mp4; separators in the tag become underscores so it never adds
        // a subdirectory, and an empty ext leaves no trailing dot.
        FileItem src = new FileItem(srcPath);
        if (ext == null) {
            ext = src.getExtension();
        }
        return FileUtils.getDirPath(context, "video_works") + File.separator + src.getBaseName() + "_"
                + tag.replace(File.separatorChar, '_') + (ext.isEmpty() ? "" : "." + ext);
    }

    /**
     * The output of an edit: base_eN.ext, N the edit count, a previous _eN replaced. N grows past
     * names already taken, so the input and the files undo/redo go back to are never overwritten.
     */
    public static String buildEditOutputPath(Context context, String srcPath, int editCount) {
        FileItem src = new FileItem(srcPath);
        // Any _eN already ending the base name is stripped first, so repeated edits do not stack
        // suffixes: "clip_e3.mp4" with editCount 4 gives clip_e4.mp4, or clip_e5.mp4 if
        // clip_e4.mp4 already exists.
        String head = FileUtils.getDirPath(context, "video_works") + File.separator
                + src.getBaseName().replaceAll("_e\\d+$", "") + "_e";
        while (new File(head + editCount + "." + src.getExtension()).exists()) {
            editCount++;
        }
        return head + editCount + "." + src.getExtension();
    }

    // ---- metadata ----

    /** MediaMetadataRetriever's value for key, or null. */
    public static String getMetadata(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws a RuntimeException for a path it cannot open, and
            // extractMetadata returns null for a key the file lacks; both end as null.
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Any exception from release is swallowed so it cannot replace the value or null
            // already chosen.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static int getMetadataInt(String path, int key) {
        try {
            // A missing key makes trim throw NullPointerException; that and a non-numeric value
            // both fall to the catch and give 0.
            return Integer.parseInt(getMetadata(path, key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String getMimeType(String path) {
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        // The US locale keeps lower-casing stable across device languages, so "CLIP.MP4" finds
        // "mp4"; a path with no dot has already returned null.
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        String type = MIME_TYPES.get(ext);
        // The local table wins; MimeTypeMap covers other extensions and may itself give null.
        return type != null ? type : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    /**
     * Filled once by the static block below when the class initialises, before any method can run.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        // Flat extension, type pairs read two at a time, so the array must keep an even length or
        // the loop reads past its end; ass and ssa share text/x-ssa, which openFileChooser asks
        // for.
        String[] pairs = {"mp4", "video/mp4", "m4v", "video/x-m4v", "3gp", "video/3gpp", "mkv", "video/x-matroska",
                "webm", "video/webm", "mov", "video/quicktime", "avi", "video/x-msvideo", "flv", "video/x-flv",
                "ts", "video/mp2t", "gif", "image/gif", "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png",
                "webp", "image/webp", "bmp", "image/bmp", "mp3", "audio/mpeg", "aac", "audio/aac", "m4a", "audio/mp4",
                "wav", "audio/x-wav", "ogg", "audio/ogg", "flac", "audio/flac", "amr", "audio/amr",
                "ass", "text/x-ssa", "ssa", "text/x-ssa", "srt", "application/x-subrip"};
        for (int i = 0; i < pairs.length; i += 2) {
            MIME_TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    /** Rounds down to an even size (codecs want even widths and heights). */
    public static int alignSize(int size) {
        // Clearing the lowest bit rounds toward negative infinity: 721 gives 720, 720 stays, and
        // -3 gives -4.
        return size & ~1;
    }

    // ---- media store, saving ----

    public static void addToMediaStore(Uri collection, String path) {
        addToMediaStore(collection, path, -1);
    }

    private static void addToMediaStore(Uri collection, String path, long durationMs) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // from Android 10 an app may not set _data: the media scanner registers the written file
            MediaScannerConnection.scanFile(ctx(), new String[]{file.getAbsolutePath()}, new String[]{getMimeType(path)}, null);
            return;
        }
        ContentValues values = new ContentValues();
        // Before Android 10 the row is inserted by hand with the absolute path in _data.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, new FileItem(path).getBaseName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(path));
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // DATE_ADDED is in seconds, hence the division of the millisecond clock.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        // A duration of 0 is still written; only negatives are left out.
        if (durationMs >= 0) {
            values.put(MediaStore.MediaColumns.DURATION, durationMs);
        }
        ctx().getContentResolver().insert(collection, values);
        // The scan broadcast after the insert lets the media scanner read the file and fill in
        // what this row leaves out.
        ctx().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    private static Uri collectionOf(String path) {
        String type = getMimeType(path);
        if (type != null && type.startsWith("audio/")) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        if (type != null && type.startsWith("image/")) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        // A null type (unknown extension) and anything that is neither audio nor image go to the
        // video collection.
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    /** Copies path into dir (a taken name gets a time stamp) and registers the copy; the new path, or null. */
    private static String copyOut(String path, File dir, long durationMs) {
        FileItem src = new FileItem(path);
        File target = new File(dir, src.getName());
        // A clash gets base_stamp.ext, so an existing file in dir is not overwritten.
        if (target.exists()) {
            target = new File(dir, src.getBaseName() + "_" + FileUtils.generateFileName() + "." + src.getExtension());
        }
        try {
            FileUtils.copy(path, target);
        } catch (IOException e) {
            // A failed copy returns before the media store is touched.
            return null;
        }
        addToMediaStore(collectionOf(path), target.getPath(), durationMs);
        return target.getAbsolutePath();
    }

    private static File publicDir(String type, String name) {
        return new File(Environment.getExternalStoragePublicDirectory(type), name);
    }

    /** Saves to DCIM/ffeditor; returns that dir. */
    public static String saveVideo(Activity activity, String path, long durationMs) {
        // The copy's result is dropped: the folder is returned whether or not the copy worked.
        copyOut(path, publicDir(Environment.DIRECTORY_DCIM, "ffeditor"), durationMs);
        return publicDir(Environment.DIRECTORY_DCIM, "ffeditor").getAbsolutePath();
    }

    /** Saves to DCIM/ffeditor; returns the saved file. */
    public static String saveVideoToDir(Activity activity, String path, long durationMs) {
        return copyOut(path, publicDir(Environment.DIRECTORY_DCIM, "ffeditor"), durationMs);
    }

    /** Saves to DCIM/Camera; returns the saved file. */
    public static String saveVideoToDcim(Activity activity, String path) {
        // The duration is read from the source in ms; an unreadable one becomes 0, which
        // addToMediaStore still writes.
        return copyOut(path, publicDir(Environment.DIRECTORY_DCIM, "Camera"), getMetadataInt(path, MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /** Saves to DCIM/ffeditor; the duration comes in seconds. Returns the saved file. */
    public static String saveOutput(Context context, String path, int durationSec) {
        // Multiplying by 1000L makes the product a long: 90 s becomes 90000 ms.
        return copyOut(path, publicDir(Environment.DIRECTORY_DCIM, "ffeditor"), durationSec * 1000L);
    }

    public static String copyToWorkArea(Context context, String path, long durationMs, String workDir) {
        return copyOut(path, new File(workDir), durationMs);
    }

    public static String exportToSystemAudio(Context context, String path, long durationMs) {
        // The target is the public Music folder; collectionOf picks the audio collection by the
        // file's MIME type.
        return copyOut(path, publicDir(Environment.DIRECTORY_MUSIC, "ffeditor"), durationMs);
    }

    /** The copy the live wallpaper plays (one fixed file, replaced each time). */
    public static String buildWallpaperVideo(Context context, String path, long durationMs) {
        // One fixed name in the private files dir, overwritten on each call; only the extension
        // follows the source.
        File target = new File(context.getFilesDir(), "wallpaper." + new FileItem(path).getExtension());
        try {
            FileUtils.copy(path, target);
        } catch (IOException e) {
            // On a failed copy the source path is returned, so the caller gets a path either way.
            return path;
        }
        return target.getAbsolutePath();
    }

    public static boolean isLiveWallpaperSet(Context context, String packageName) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // getWallpaperInfo is null while a static image wallpaper is set, which reads as false
        // here.
        return info != null && packageName.equals(info.getPackageName());
    }

    /** Empties the app dir of this name. */
    public static void deleteCacheDir(String name) {
        clearDir(FileUtils.getDirPath(ctx(), name));
    }

    public static void clearDir(String path) {
        FileUtils.clearDir(new File(path));
    }

    // ---- text ----

    /** The last line of an ffmpeg log, where it says what failed. */
    public static String formatErrorMessage(String log) {
        String text = "";
        if (log != null) {
            // Splits on \r\n, \n or \r and keeps the last non-blank line, trimmed; a null or
            // all-blank log gives "". Example: "frame=1\nConversion failed!\n\n" gives "Conversion
            // failed!".
            for (String line : log.split("\r?\n|\r")) {
                if (!line.trim().isEmpty()) {
                    text = line.trim();
                }
            }
        }
        // A line over 500 characters keeps only its last 500.
        return text.length() > 500 ? text.substring(text.length() - 500) : text;
    }

    /** Length counting ASCII as 1 and other characters as 2, as GBK bytes. */
    public static int getByteLength(String text) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts UTF-16 units, so "ab中" is 1+1+2 = 4, and a character outside the BMP, stored
            // as two surrogates, counts 4.
            n += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return n;
    }

    public static String getShareText(Activity activity) {
        // The share text format takes the app name as its format argument.
        return activity.getString(R.string.str_share_text, activity.getString(R.string.app_name));
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** An ASS file showing the app name in the top right corner from startMs to endMs. */
    public static boolean writeLogoSubtitle(Context context, String assPath, long startMs, long endMs, String fontSize) {
        // Style Logo uses font Sans, alignment 9 (top right in ASS's numpad layout) and 10 px
        // margins; the returned boolean is writeText's, so false means the file could not be
        // written.
        return writeText(assPath, "[Script Info]\nScriptType: v4.00+\n\n[V4+ Styles]\n"
                + "Format: Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, "
                + "Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV, Encoding\n"
                + "Style: Logo,Sans," + fontSize + ",&H40FFFFFF,&H40FFFFFF,&H80000000,&H00000000,-1,0,0,0,100,100,0,0,1,1,0,9,10,10,10,1\n\n"
                + "[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                + "Dialogue: 0," + assTime(startMs) + "," + assTime(endMs) + ",Logo,,0,0,0,," + context.getString(R.string.app_name) + "\n");
    }

    /**
     * Writes the cues as an ASS file with one style (the secondary colour is the outline) and
     * returns its path, or null if it cannot be written.
     */
    public static String saveAss(SubtitleFile subtitles, String dirName, String name, int primaryColor, int secondaryColor,
                                 int fontSize, boolean bold, boolean italic, boolean underline, int alignment) {
        StringBuilder sb = new StringBuilder("[Script Info]\nScriptType: v4.00+\n\n[V4+ Styles]\n"
                + "Format: Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, "
                + "Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV, Encoding\n");
        // Bold, italic and underline use ASS's -1 for on and 0 for off; the secondary colour fills
        // both SecondaryColour and OutlineColour, and BackColour is 0.
        sb.append(String.format(Locale.US, "Style: Default,Sans,%d,%d,%d,%d,0,%d,%d,%d,0,100,100,0,0,1,1,0,%d,10,10,10,1\n\n",
                fontSize, assColor(primaryColor), assColor(secondaryColor), assColor(secondaryColor),
                bold ? -1 : 0, italic ? -1 : 0, underline ? -1 : 0, alignment));
        sb.append("[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n");
        for (SubtitleCue cue : subtitles.getCues()) {
            // Cue newlines become \N, the ASS hard break, because a raw newline would end the
            // Dialogue line.
            sb.append("Dialogue: 0,").append(assTime(cue.getStart().getTime())).append(',').append(assTime(cue.getEnd().getTime()))
                    .append(",Default,,0,0,0,,").append(cue.getText().replace("\n", "\\N")).append('\n');
        }
        // The file lands in the app dir dirName as name.ass, replacing any earlier one.
        String path = FileUtils.getDirPath(ctx(), dirName) + File.separator + name + ".ass";
        return writeText(path, sb.toString()) ? path : null;
    }

    /**
     * ARGB as an ASS colour AABBGGRR (alpha 00 is opaque), written in decimal, which libass reads
     * and which submerge's parser keeps exact (its &H hex reading drops digits).
     */
    static long assColor(int argb) {
        // Alpha is inverted and red and blue swap places: opaque 0xFF112233 gives alpha 0, blue
        // 0x33<<16, green 0x2200, red 0x11, that is 0x00332211 = 3351057.
        return (255L - (argb >>> 24)) << 24 | (argb & 0xff) << 16 | (argb & 0xff00) | (argb >> 16) & 0xff;
    }

    /** ms as ASS time h:mm:ss.cc */
    public static String assTime(long ms) {
        // Example: 3723456 ms gives 1:02:03.45; the last field is centiseconds, truncated, and
        // hours are not wrapped.
        return String.format(Locale.US, "%d:%02d:%02d.%02d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000 / 10);
    }

    static boolean writeText(String path, String text) {
        // Creates missing parent dirs first; path must contain a directory, since getParentFile is
        // null for a bare name.
        new File(path).getParentFile().mkdirs();
        // FileWriter uses the default charset, UTF-8 on Android, and replaces any existing file.
        try (Writer w = new FileWriter(path)) {
            w.write(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- prefs ----

    private static SharedPreferences prefs() {
        return ctx().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getPrefInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        // apply writes to disk in the background; the new value is readable at once.
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolPref(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolPref(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    // ---- views, dialogs ----

    public static void setKeyboardVisible(View view, boolean visible) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            // Focus is requested first so the shown keyboard types into this view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding uses the view's window token; focus is then taken off the view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    /** A dialog showing the layout (not shown yet); a click on btnId reports BUTTON_POSITIVE to the listener. */
    public static AlertDialog showCustomDialog(Activity activity, int layoutRes, int btnId, final DialogInterface.OnClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(layoutRes, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // The button does not dismiss the dialog; the listener has to, and the caller has to show
        // it.
        view.findViewById(btnId).setOnClickListener(v -> listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
        return dialog;
    }

    public static void setDialogBounds(Dialog dialog, int width, int height, int x, int y) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);
    }

    // ---- pickers ----

    public static void pickMediaOfTypes(Activity activity, int requestCode, boolean showCamera, int selectMode, int maxNum, String[] mimeTypes) {
        Intent intent = new Intent().setClassName(activity, PICKER);
        intent.putExtra("is_show_camera", showCamera);
        intent.putExtra("select_mode", selectMode);
        intent.putExtra("max_num", maxNum);
        intent.putExtra("mime_types", mimeTypes);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickMedia(Activity activity, int requestCode, boolean showCamera, int selectMode, int maxNum) {
        pickMediaOfTypes(activity, requestCode, showCamera, selectMode, maxNum, null);
    }

    /** Picks one subtitle file (.ass/.ssa/.srt). */
    public static void openFileChooser(Activity activity, int requestCode) {
        // Asks for at most one file, without the camera, limited to the ASS/SSA and SRT MIME types
        // of the table above.
        pickMediaOfTypes(activity, requestCode, false, 0, 1, new String[]{"text/x-ssa", "application/x-subrip"});
    }

    public static List<ImageItem> toImageItems(List<String> paths, boolean loadInfo) {
        List<ImageItem> items = new ArrayList<>();
        for (String path : paths) {
            ImageItem item = new ImageItem(path);
            if (loadInfo) {
                // With loadInfo each file is opened for its duration, which costs one metadata
                // read per path.
                loadMediaInfo(item);
            }
            items.add(item);
        }
        return items;
    }

    /** Copies picked files into the "sessions" dir (so edits touch only the copies); the copies' paths, in order. */
    public static List<String> copyToWorkDir(List<String> paths) {
        String dir = FileUtils.getDirPath(ctx(), "sessions");
        // One stamp per call plus the index keeps names apart even when two picks share a file
        // name.
        String stamp = FileUtils.generateFileName();
        List<String> copies = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            File target = new File(dir, stamp + "_" + i + "_" + new File(paths.get(i)).getName());
            try {
                FileUtils.copy(paths.get(i), target);
                copies.add(target.getAbsolutePath());
            } catch (IOException e) {
                // A file that fails to copy is listed under its original path, so the result keeps
                // the input's order and length.
                copies.add(paths.get(i));
            }
        }
        return copies;
    }

    /** Sets the item's duration label (mm:ss) and thumbnail (the file itself: ImageLoader reads video frames). */
    public static void loadMediaInfo(ImageItem item) {
        // The thumbnail path is the file itself; the duration in ms is divided to whole seconds,
        // and an unreadable file shows formatTime(0).
        item.setThumbnailPath(item.getPath());
        item.setDuration(mobi.ixvaren.app.lib.AppUtils.formatTime(
                getMetadataInt(item.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION) / 1000));
    }

    // ---- custom tools ----

    public static CustomToolModel createCustomTool(String name, List<CustomCmdBean> cmds, String desc) {
        return new CustomToolModel(name, cmds, desc);
    }

    /** Saves the tool and tells the tool list to reload. */
    public static void registerCustomTool(CustomToolModel model) {
        // Saved before the event is posted so the reloaded list already contains the tool.
        model.save();
        EventBus.getDefault().post(new ToolRefreshEvent());
    }

    // ---- network ----

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            // kv alternates key, value; a null value is sent as "", and an odd count would read
            // past the end.
            map.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return map;
    }

    /** Shares a downloaded page's link with the barrage list. */
    public static void uploadLink(String url, String title) {
        NetworkUtils.postRequest(ctx(), SERVER + "down/upload", params("url", url, "title", title), "upload", null);
    }

    public static void addFavor(String url) {
        // The user id comes from UserSession; FavorCallback turns the reply into an event.
        NetworkUtils.postRequest(ctx(), SERVER + "favor/add",
                params("user", UserSession.getInstance(ctx()).getId(), "url", url), "favor", new FavorCallback());
    }

    public static void removeFavor(String url) {
        NetworkUtils.postRequest(ctx(), SERVER + "favor/remove",
                params("user", UserSession.getInstance(ctx()).getId(), "url", url), "favor", new FavorCallback());
    }

    /** Posts the server's answer (0 already, 1 added, 2 removed) as a FavorChangedEvent. */
    static class FavorCallback implements DownloadCallback {
        @Override
        public void onResult(int code, String msg) {
            // Only result code 1 posts an event; its message is parsed as the number the event
            // carries, and a message that is not a number posts nothing.
            if (code == 1) {
                try {
                    EventBus.getDefault().post(new FavorChangedEvent(Integer.parseInt(msg.trim())));
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    /** Remembers a visited link, newest first, at most 50. */
    public static void saveHistory(String url) {
        List<String> list = new ArrayList<>();
        list.add(url);
        // The new url goes first and its older copy is skipped; an empty pref splits to one blank
        // entry, also skipped. Example: history "b\na", saving "a", stores "a\nb"; the cap of 50
        // includes the new url.
        for (String s : prefs().getString("url_history", "").split("\n")) {
            if (!s.isEmpty() && !s.equals(url) && list.size() < 50) {
                list.add(s);
            }
        }
        prefs().edit().putString("url_history", String.join("\n", list)).apply();
    }

    public static void updateToolStat(Context context, long id, String field) {
        // The id is sent as decimal text together with the field name.
        NetworkUtils.postRequest(context, SERVER + "custom/stat", params("id", String.valueOf(id), "field", field), "stat", null);
    }
}
