package mobi.ixvaren.app.ffeditor.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.ImageItem;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.lib.ImageUtils;

/**
 * Scales each picked image into numbered JPEGs under video_works, then hands the numbered file
 * pattern to encodeVideo.
 */
class ImageConvertTask extends AsyncTask {
    final ConvertActivity activity;
    String outputDir;

    ImageConvertTask(ConvertActivity activity) {
        this.activity = activity;

        outputDir = FileUtils.getDirPath(this.activity, "video_works")
                + File.separator;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Portrait by default; orientation 1 swaps to landscape.
        int width = 720, height = 1280;
        if (activity.orientation == 1) {
            width = 1280;
            height = 720;
        }
        int i = 0;
        Bitmap last = null;
        for (ImageItem imageItem : activity.imageItems) {
            Bitmap bm = ImageUtils.loadScaledBitmap(imageItem.getPath(), width, height);
            File saved = ImageUtils.saveBitmap(bm, outputDir, "img2video_" + i + ".jpg");
            // The number advances only when a non-empty file was written (an older run's file of
            // that name does not count), so the names stay consecutive. A failed image's slot is
            // reused by the next one.
            if(bm != null && saved.length() > 0) {
                i++;
                last = bm;
            }

            // Dividing by size + 1 keeps the loop below 100%. For 3 images it reports 25, 50 and
            // 75.
            float progress = i * 1.0f / (activity.imageItems.size() + 1) * 100F;
            publishProgress(progress);
        }
        // The last image fills the run up to one past the last slot (a failed image's slot
        // included), so the looped input neither shows an older run's file nor turns back to the
        // first image before the video ends. With no image at all, file 0 goes and the run fails.
        for (; i <= activity.imageItems.size(); i++)
            ImageUtils.saveBitmap(last, outputDir, "img2video_" + i + ".jpg");
        if (last == null)
            new File(outputDir, "img2video_0.jpg").delete();
        return null;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.setTitleText(activity.getString(R.string.str_prepare_photoes));
        activity.progressDialog.show();
        // The dialog cannot be dismissed by the user; only onPostExecute closes it.
        activity.progressDialog.setCancelable(false);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        activity.progressDialog.setContentText(String.format("%.1f", (Float) values[0])
                + "%");
    }

    @Override
    protected void onPostExecute(Object o) {
        activity.progressDialog.dismiss();
        activity.encodeVideo(outputDir + "img2video_%d.jpg");
    }
}
