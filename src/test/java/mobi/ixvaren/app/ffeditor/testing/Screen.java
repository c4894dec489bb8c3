/*
 * Turns a laid-out view tree into text and a picture. texts walks visible views depth-first and
 * collects TextView text, menu lists visible menu items, and describe joins the activity window,
 * the toolbar menu and each showing dialog into labelled lines. savePng draws a root view into an
 * ARGB bitmap and writes it as a PNG. Before drawing, it replaces each visible, laid-out
 * CustVideoView with an ffmpeg still of the player's current position, painted on the parent's
 * background, and restores both through undo actions once drawing ends.
 */
package mobi.ixvaren.app.ffeditor.testing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import mobi.ixvaren.app.lib.view.CustVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What a screen shows: its visible texts (buttons marked) and a PNG of it (needs NATIVE graphics). */
public final class Screen {
    private Screen() {
    }

    /** visible texts of the tree under root, in drawing order; clickable ones as [text] */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view cuts off its whole subtree, so its children's texts are
        // skipped too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                // Buttons are TextViews, so a clickable "OK" is listed as "[OK]".
                out.add(v.isClickable() ? "[" + t + "]" : t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** titles of the visible items of a menu; disabled ones marked (off) */
    public static List<String> menu(Menu menu) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem m = menu.getItem(i);
            if (m.isVisible()) {
                // Only top-level items are read; hidden items are left out, and a disabled "Save"
                // is listed as "Save (off)".
                out.add(m.getTitle() + (m.isEnabled() ? "" : " (off)"));
            }
        }
        return out;
    }

    public static String describe(Activity activity, Toolbar toolbar, List<Dialog> dialogs) {
        StringBuilder sb = new StringBuilder();
        // The list is printed through its toString, e.g. "screen: [Title, [OK]]".
        sb.append("screen: ").append(texts(activity.getWindow().getDecorView())).append('\n');
        if (toolbar != null) {
            sb.append("menu: ").append(menu(toolbar.getMenu())).append('\n');
        }
        for (Dialog d : dialogs) {
            // The given list can hold dismissed dialogs, so only those still showing are added.
            if (d.isShowing()) {
                sb.append("dialog: ").append(texts(d.getWindow().getDecorView())).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * A TextureView shows no picture on the host: it is hidden meanwhile and its parent's background
     * shows the player's current frame where the picture lies.
     */
    private static void showFrames(View v, List<Runnable> undo) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // A width of 0 means the view has not been laid out, so there is nowhere to draw the
        // frame.
        if (v instanceof CustVideoView && v.getWidth() > 0) {
            try {
                // Reads the private path field by reflection; if the field is not there, the
                // IllegalStateException below stops the screenshot.
                Field f = CustVideoView.class.getDeclaredField("path");
                f.setAccessible(true);
                String path = (String) f.get(v);
                // The player position is in milliseconds and the frame time in microseconds, hence
                // the factor of 1000.
                Bitmap frame = path == null ? null : Ffprobe.frameBitmap(path, ((CustVideoView) v).getCurrentPosition() * 1000L);
                if (frame != null) {
                    CustVideoView video = (CustVideoView) v;
                    View parent = (View) v.getParent();
                    // Centres the scaled picture inside the view, e.g. a view at left 100, 1080
                    // wide, with a 720-wide picture gives left 100 + 180 = 280.
                    int left = v.getLeft() + (v.getWidth() - video.getScaleVideoWidth()) / 2;
                    int top = v.getTop() + (v.getHeight() - video.getScaleVideoHeight()) / 2;
                    Rect where = new Rect(left, top, left + video.getScaleVideoWidth(), top + video.getScaleVideoHeight());
                    // The original background is captured before it is replaced, so the undo
                    // action can put it back.
                    Drawable background = parent.getBackground();
                    undo.add(() -> {
                        parent.setBackground(background);
                        v.setVisibility(View.VISIBLE);
                    });
                    // INVISIBLE keeps the view's space, so the layout does not shift while the
                    // frame shows through.
                    v.setVisibility(View.INVISIBLE);
                    // a drawable without padding, so the parent's layout stays as it is
                    parent.setBackground(new ColorDrawable(0) {
                        @Override
                        public void draw(Canvas canvas) {
                            // A null source rectangle draws the whole frame, scaled into the
                            // picture's area.
                            canvas.drawBitmap(frame, null, where, null);
                        }
                    });
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // The walk continues below a video view, so nested players are swapped as well.
                showFrames(g.getChildAt(i), undo);
            }
        }
    }

    public static void savePng(View root, File file) throws IOException {
        // createBitmap rejects a zero size, so a view that has not been laid out still gives a 1x1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        List<Runnable> undo = new ArrayList<>();
        showFrames(root, undo);
        // Drawing happens while the swaps are in place; the undo actions right after return the
        // live tree to its earlier state.
        root.draw(new Canvas(bitmap));
        undo.forEach(Runnable::run);
        // Creates missing folders, such as target/ for the default output path.
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
