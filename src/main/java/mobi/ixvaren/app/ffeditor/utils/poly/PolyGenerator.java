/*
 * Turns a video into a numbered PNG sequence of low-poly frames on its own thread. run samples the
 * video at fps, builds one mesh from the first frame's size, draws every frame over that mesh,
 * writes it with save and reports each step to the ProcessController. stopGenerate sets a volatile
 * flag checked before each frame; a stopped run skips onFinish, while any exception, including a
 * missing first frame, goes to onError.
 */
package mobi.ixvaren.app.ffeditor.utils.poly;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;

import mobi.ixvaren.app.ffeditor.ui.edit.ProcessController;
import mobi.ixvaren.app.lib.FileUtils;

/**
 * Renders the frames of a video at fps as low-poly pictures (a jittered triangle mesh, each
 * triangle in the colour under its centre; filled, or only its outline on black) and writes them
 * as image_caches/poly00001.png, poly00002.png, ...
 */
public class PolyGenerator extends Thread {
    private final Activity activity;
    private final String source;
    private final int fps;
    private final boolean filled;
    private final ProcessController controller;
    private volatile boolean stopped;

    public PolyGenerator(Activity activity, String source, int fps, boolean filled, ProcessController controller) {
        this.activity = activity;
        this.source = source;
        this.fps = fps;
        this.filled = filled;
        this.controller = controller;
    }

    public void stopGenerate() {
        stopped = true;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source);
            long durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // No lower bound: e.g. 80 ms at 10 fps gives 0 frames, so the loop is skipped and
            // onFinish is called with no file written.
            int total = (int) (durationMs * fps / 1000);
            String dir = FileUtils.getDirPath(activity, "image_caches");
            float[][] mesh = null;
            Bitmap frame = null;
            for (int i = 0; i < total && !stopped; i++) {
                Bitmap next = retriever.getFrameAtTime(i * 1000000L / fps, MediaMetadataRetriever.OPTION_CLOSEST);
                // A frame that cannot be read repeats the previous one, keeping the numbering
                // gapless; only a missing first frame is an error.
                frame = next != null ? next : frame;
                if (frame == null) {
                    throw new IOException("no frame at " + i);
                }
                if (mesh == null) {
                    mesh = buildMesh(frame.getWidth(), frame.getHeight());
                }
                save(render(frame, mesh, filled), new File(dir, String.format(Locale.US, "poly%05d.png", i + 1)));
                controller.onProgress(i + 1, total);
            }
            if (!stopped) {
                controller.onFinish();
            }
        } catch (Exception e) {
            controller.onError(e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Grid points (x, y per row) about 1/24 of the width apart, the inner ones moved at random.
     * The same mesh serves every frame, so the polygons stay still while the colours change.
     */
    static float[][] buildMesh(int width, int height) {
        // Cells are width / 24 pixels, at least 8; e.g. 1280x720 gives 53.33-pixel cells, 24
        // columns and ceil(13.5) = 14 rows, so 15 rows of 25 points.
        float cell = Math.max(8, width / 24f);
        int cols = (int) Math.ceil(width / cell), rows = (int) Math.ceil(height / cell);
        // A fixed seed gives the same jitter on every call, so a given size always yields the same
        // mesh.
        Random random = new Random(7);
        float[][] mesh = new float[rows + 1][];
        for (int r = 0; r <= rows; r++) {
            mesh[r] = new float[(cols + 1) * 2];
            for (int c = 0; c <= cols; c++) {
                // Border points stay on the frame edges so the mesh covers the whole picture;
                // inner points move less than 0.35 of a cell each way, so neighbouring points
                // cannot cross.
                boolean inner = r > 0 && r < rows && c > 0 && c < cols;
                float jx = inner ? (random.nextFloat() - 0.5f) * cell * 0.7f : 0;
                float jy = inner ? (random.nextFloat() - 0.5f) * cell * 0.7f : 0;
                // When the size is not a multiple of the cell, the last column and row would pass
                // the frame edge, so they are clamped to width and height.
                mesh[r][c * 2] = Math.min(width, c * cell + jx);
                mesh[r][c * 2 + 1] = Math.min(height, r * cell + jy);
            }
        }
        return mesh;
    }

    static Bitmap render(Bitmap frame, float[][] mesh, boolean filled) {
        Bitmap out = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Filled triangles are also stroked 1 pixel wide in their own colour, covering the shared
        // edges; outline mode draws 2-pixel edges on black.
        paint.setStyle(filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        paint.setStrokeWidth(filled ? 1 : 2);
        // Each cell between two rows of points is split into two triangles along its a-e diagonal;
        // every row holds x, y pairs, so mesh[r].length / 2 is its point count.
        for (int r = 0; r + 1 < mesh.length; r++) {
            for (int c = 0; c + 1 < mesh[r].length / 2; c++) {
                float[] a = {mesh[r][c * 2], mesh[r][c * 2 + 1]}, b = {mesh[r][c * 2 + 2], mesh[r][c * 2 + 3]};
                float[] d = {mesh[r + 1][c * 2], mesh[r + 1][c * 2 + 1]}, e = {mesh[r + 1][c * 2 + 2], mesh[r + 1][c * 2 + 3]};
                triangle(canvas, paint, frame, a, b, e);
                triangle(canvas, paint, frame, a, e, d);
            }
        }
        return out;
    }

    private static void triangle(Canvas canvas, Paint paint, Bitmap frame, float[] p1, float[] p2, float[] p3) {
        int x = (int) ((p1[0] + p2[0] + p3[0]) / 3), y = (int) ((p1[1] + p2[1] + p3[1]) / 3);
        // The colour is the pixel under the triangle's centroid, clamped into the frame, with
        // alpha forced to opaque so transparent source pixels still draw.
        paint.setColor(frame.getPixel(Math.min(frame.getWidth() - 1, x), Math.min(frame.getHeight() - 1, y)) | 0xFF000000);
        Path path = new Path();
        path.moveTo(p1[0], p1[1]);
        path.lineTo(p2[0], p2[1]);
        path.lineTo(p3[0], p3[1]);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * The stream is closed in finally even when compress throws, and an IOException goes on to
     * run, which reports it through onError.
     */
    private static void save(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
