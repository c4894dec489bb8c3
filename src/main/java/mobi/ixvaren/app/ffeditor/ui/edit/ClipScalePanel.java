package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.model.ImageItem;
import mobi.ixvaren.app.lib.DimenUtils;

/**
 * Shows a clip of the join list fitted into the output frame (width / height = aspect), with the
 * bars the join pads it with; a tap closes it.
 */
class ClipScalePanel {
    final PopupWindow popup;
    /** the clip as it goes into the join */
    String scaledVideo;

    ClipScalePanel(VideoActivity activity, ViewGroup container, ImageItem clip, float aspect) {
        scaledVideo = clip.getPath();
        ImageView frame = new ImageView(activity);
        frame.setBackgroundColor(Color.BLACK);
        frame.setScaleType(ImageView.ScaleType.FIT_CENTER);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(clip.getPath());
            frame.setImageBitmap(retriever.getFrameAtTime(0));
        } catch (Exception e) {
            // no picture: the frame stays black
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        int w = DimenUtils.getScreenWidth(activity) * 2 / 3;
        int h = aspect > 0 ? (int) (w / aspect) : w;
        popup = new PopupWindow(frame, w, h, true);
        popup.setBackgroundDrawable(new ColorDrawable());
        frame.setOnClickListener(v -> popup.dismiss());
        popup.showAtLocation(container, Gravity.CENTER, 0, 0);
    }
}
