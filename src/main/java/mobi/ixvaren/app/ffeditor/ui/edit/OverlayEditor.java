/*
 * Builds the controls in the shared controller area, wires cancel and OK, and centres a sizable
 * box over the video container. OK calls removeLogo, which maps the box to video pixels with
 * mapToVideo and clamp and runs the filter command through UploadTask. outputPath is set only in
 * onAttachTarget, so a target must be attached before OK is tapped. On success the output replaces
 * the shown video and the activity's path, an edit action is pushed and a RefreshEvent is posted.
 * onDestroy takes the box back out and hides the controls.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.views.TouchRect;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * Removes a logo: a box (TouchRect) is dragged and sized over it on the video; OK runs ffmpeg's
 * delogo over that box in video pixels.
 */
public class OverlayEditor extends BaseEditor {
    private final ViewGroup controllerContainer;
    private final ViewGroup videoContainer;
    /**
     * The box is added to videoContainer in the constructor and removed in onDestroy.
     */
    TouchRect rect;
    /**
     * This stays null until onAttachTarget runs.
     */
    String outputPath;

    public OverlayEditor(VideoActivity activity, CustVideoView videoView, ViewGroup controllerContainer,
                         ViewGroup videoContainer, String path) {
        super(activity, videoView, path);
        this.controllerContainer = controllerContainer;
        this.videoContainer = videoContainer;
        title = activity.getString(R.string.title_delogo);
        // Clearing first drops whatever another editor left in the shared controller container
        // before this layout is inflated into it.
        controllerContainer.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.controller_overlay, controllerContainer);
        controllerContainer.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.cancelBtn).setOnClickListener(v -> activity.processCancel());
        activity.findViewById(R.id.okBtn).setOnClickListener(v -> removeLogo());

        // The box starts at the dp150 by dp80 dimensions, centred in its parent.
        rect = new TouchRect(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) activity.getResources().getDimension(R.dimen.dp150), (int) activity.getResources().getDimension(R.dimen.dp80));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rect.setLayoutParams(params);
        videoContainer.addView(rect);
        loadVideo(path);
        showController();
    }

    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        // This is built after super.onAttachTarget, so it follows the inputPath in place at that
        // point.
        outputPath = buildOutputPath(inputPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoContainer.removeView(rect);
        controllerContainer.setVisibility(View.GONE);
    }

    /**
     * The box in video pixels {x, y, w, h}: its place over the shown video, scaled to the video's
     * size and kept one pixel inside the frame, as delogo needs.
     */
    final int[] mapToVideo() {
        // Both locations are taken on screen, so their difference is the box's offset from the
        // video view's corner.
        int[] box = new int[2];
        int[] video = new int[2];
        rect.getLocationOnScreen(box);
        videoView.getLocationOnScreen(video);
        int shownW = videoView.getScaleVideoWidth();
        int shownH = videoView.getScaleVideoHeight();
        // These are video pixels per shown pixel. A 1920-wide video shown 960 wide gives sx = 2.
        float sx = videoView.getVideoWidth() * 1f / shownW;
        float sy = videoView.getVideoHeight() * 1f / shownH;
        // The shown picture is centred in the view, so half the spare width is subtracted. With a
        // view 1080 wide showing 960 and the box 100 px right of the view, left is 100 - 60 = 40,
        // or 80 video pixels at sx 2.
        float left = box[0] - video[0] - (videoView.getWidth() - shownW) / 2f;
        float top = box[1] - video[1] - (videoView.getHeight() - shownH) / 2f;
        return clamp(Math.round(left * sx), Math.round(top * sy), Math.round(rect.getViewWidth() * sx),
                Math.round(rect.getViewHeight() * sy), videoView.getVideoWidth(), videoView.getVideoHeight());
    }

    /**
     * This keeps the box one pixel inside every edge with at least 1 pixel of width and height.
     * For a 1280x720 video with x=-10, y=700, w=200, h=50, it gives x0=1, y0=700, x1=190, y1=719,
     * so the result is {1, 700, 189, 19}.
     */
    static int[] clamp(int x, int y, int w, int h, int videoW, int videoH) {
        // Capping the start at videoW - 3 leaves room for x0 + 1 while x1 still stays at or below
        // videoW - 1.
        int x0 = Math.max(1, Math.min(x, videoW - 3));
        int y0 = Math.max(1, Math.min(y, videoH - 3));
        int x1 = Math.max(x0 + 1, Math.min(x + w, videoW - 1));
        int y1 = Math.max(y0 + 1, Math.min(y + h, videoH - 1));
        return new int[]{x0, y0, x1 - x0, y1 - y0};
    }

    final void removeLogo() {
        int[] box = mapToVideo();
        // The view's duration is divided by 1000f before it reaches the builder.
        FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder(videoView.getDuration() / 1000f);
        builder.addInput(inputPath);
        // Locale.ROOT keeps the numbers in plain ASCII digits whatever the device locale.
        builder.addOption("-vf", String.format(Locale.ROOT, "delogo=x=%d:y=%d:w=%d:h=%d", box[0], box[1], box[2], box[3]));
        // Audio is copied only when the metadata says yes. A null result makes equalsIgnoreCase
        // false, so the option is left out.
        if ("yes".equalsIgnoreCase(AppUtils.getMetadata(inputPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))) {
            builder.addOption("-c:a", "copy");
        }
        FfmpegCommand command = builder.build(outputPath, title);
        // This runs when the task finishes. It records the edit from inputPath to outputPath on
        // the target and makes the output the current video.
        new UploadTask(activity, () -> {
            videoView.setVideoPath(outputPath);
            editTarget.pushEditAction(new EditAction(inputPath, outputPath, R.string.title_delogo));
            activity.videoPath = outputPath;
            EventBus.getDefault().post(new RefreshEvent());
        }).run(command, outputPath, R.string.title_delogo);
    }
}
