package mobi.ixvaren.app.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /** {width, height} of the image file, read from its header. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new int[]{o.outWidth, o.outHeight};
    }

    /** Decodes the file at no less than w x h (power-of-two subsampling), or null. */
    public static Bitmap decodeSampled(String path, int w, int h) {
        int[] size = getImageSize(path);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = 1;
        while (w > 0 && h > 0 && size[0] / (o.inSampleSize * 2) >= w && size[1] / (o.inSampleSize * 2) >= h) {
            o.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, o);
    }

    /**
     * A w x h bitmap holding the picture scaled to fit, centred on black (so frames of one video
     * all get one size). Null when the file does not decode.
     */
    public static Bitmap loadScaledBitmap(String path, int w, int h) {
        Bitmap src = decodeSampled(path, w, h);
        if (src == null || w <= 0 || h <= 0) {
            return src;
        }
        float scale = Math.min((float) w / src.getWidth(), (float) h / src.getHeight());
        float dw = src.getWidth() * scale;
        float dh = src.getHeight() * scale;
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(src, null, new RectF((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Writes the bitmap as dir/name (PNG for .png, else JPEG) and returns the file; nothing is written for a null bitmap. */
    public static File saveBitmap(Bitmap bm, String dir, String name) {
        File file = new File(dir, name);
        if (bm == null) {
            return file;
        }
        file.getParentFile().mkdirs();
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(format, 90, out);
        } catch (IOException e) {
            file.delete();
        }
        return file;
    }

    /** Mirror image (left and right swapped). */
    public static Bitmap flip(Bitmap bm) {
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    }

    /** Rotated clockwise by degrees. */
    public static Bitmap rotate(int degrees, Bitmap bm) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    }
}
