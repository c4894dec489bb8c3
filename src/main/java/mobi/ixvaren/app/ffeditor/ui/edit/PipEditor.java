/*
 * Editor that lets the user place image and video overlays over the playing video, pick a time
 * range, and burn the overlays in with a chain of ffmpeg steps. The constructor builds an overlay
 * layer above the video, a thumbnail strip popup for choosing the range, and the action bar whose
 * buttons are wired to listeners bound to this editor. startMs and endMs are shared by the
 * playback loop in checkPlaybackPosition and by the overlay filters in exportVideo. On export,
 * extra layer children are first captured as one full-frame PNG and overlaid. Each entry in
 * pipItems is then scaled, rotated on green and keyed onto the previous step's output, so every
 * step reads the file the step before it wrote. finalPath is set only in onAttachTarget, which
 * must run before an export.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.model.OverlayItem;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand.FfmpegCommandBuilder;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;
import mobi.ixvaren.app.ffeditor.views.ThumbnailView;
import mobi.ixvaren.app.ffeditor.views.TouchView;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.file.FileItem;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class PipEditor extends BaseEditor{

    /**
     * Layer laid over the video that holds every TouchView overlay; exportVideo returns early when
     * it has no children.
     */
    RelativeLayout overlayLayout;
    int thumbSpacing = 25;
    private int endMs;
    /**
     * Start of the chosen range in ms, 0 until the strip borders are moved; used both to loop
     * playback and in the enable='between(...)' windows.
     */
    int startMs;
    private View timeButton;
    private View imageButton;
    private View videoButton;
    private View cancelButton;
    private View okButton;
    PopupWindow thumbPopup;
    /**
     * Width in px given to each newly added overlay view; its height follows the view's
     * height-to-width ratio.
     */
    private int pipWidth;
    int pipMargin;
    /**
     * During export, the file the next step reads; it starts at inputPath and advances after each
     * step.
     */
    String outputPath;
    /**
     * Destination handed to UploadTask; null until onAttachTarget runs.
     */
    String finalPath;
    ViewGroup controllerContainer;
    private ViewGroup parentContainer;
    KeyframeProcessor frameExtractor;
    /**
     * Each item's video path, size, position and rotation drive one scale-and-rotate step and one
     * overlay step in exportVideo.
     */
    List<OverlayItem> pipItems = new ArrayList<>();


    public PipEditor(VideoActivity activity, CustVideoView videoScreen, ViewGroup controllerPanel, ViewGroup parentPanel,String videoPath) {
        super(activity, videoScreen,videoPath);
        this.parentContainer = parentPanel;
        this.controllerContainer = controllerPanel;
        title = activity.getString(R.string.title_pip);
        pipWidth = (int) activity.getResources().getDimension(R.dimen.dp150);
        pipMargin= (int) activity.getResources().getDimension(R.dimen.dp10);
        // Until the time range is changed, endMs is the full length. In the rest of the class
        // it holds the end of the range in ms, not a length.
        endMs = videoScreen.getDuration();
        updateTitle();
        setupActionBar();
        createOverlayLayout();//创建角标基础布局层，在视频上层
        // createThumbPopup writes the end label from endMs, so endMs has to be set above first;
        // createOverlayLayout likewise relies on pipMargin, read earlier.
        createThumbPopup();//创建时间轴辅助层
        loadVideo(videoPath);//加载视频
        activity.invalidateOptionsMenu();//刷新菜单项
        // The ticker is posted here and again in onResume, while onPause and onDestroy remove it.
        mainHandler.post(progressTicker);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the layer and clearing both handlers keeps no overlay view, ticker run or
        // thumbnail message alive after the editor is gone.
        parentContainer.removeView(overlayLayout);
        controllerContainer.setVisibility(View.GONE);
        thumbnailHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause(){
        super.onPause();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void addImageOverlay(String path) {
        TouchView view = new TouchView(activity);
        view.setImage(path);
        addOverlayView(view);
    }

    Handler thumbnailHandler = new PickerThumbnailHandler(this);
    Handler mainHandler = new Handler();


    /**
     * Replaces whatever the controller panel held with the pip action bar. Buttons are looked up
     * through the activity, so their ids must be unique in its whole view hierarchy.
     */
    private void setupActionBar() {
        this.controllerContainer.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.controller_pip_action_bar, this.controllerContainer);
        controllerContainer.setVisibility(View.VISIBLE);
        timeButton = activity.findViewById(R.id.timeBtn);
        imageButton = activity.findViewById(R.id.imageBtn);
        videoButton = activity.findViewById(R.id.videoBtn);
        cancelButton = activity.findViewById(R.id.cancelBtn);
        okButton = activity.findViewById(R.id.okBtn);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        okButton.setOnClickListener(new OkClickListener(this));
        timeButton.setOnClickListener(new PipTimeClickListener(this));

        imageButton.setOnClickListener(new ImageClickListener(this));
        videoButton.setOnClickListener(new VideoClickListener(this));
    }

    /**
     * Converts the strip's two border offsets into ms: each offset's share of the strip width is
     * multiplied by the video duration. Labels show whole seconds, because the ms values are
     * divided by 1000 as ints.
     */
    final void updateTimeLabels(){
        View pop = this.thumbPopup.getContentView();
        ThumbnailView thumbnailView = (ThumbnailView) pop.findViewById(R.id.thumbnailView);

        LinearLayout ll = (LinearLayout) pop.findViewById(R.id.ll_thumbnail);
        TextView startTime = (TextView) pop.findViewById(R.id.startTime);
        TextView endTime = (TextView) pop.findViewById(R.id.endTime);

        //更新开始时间
        float startPos = thumbnailView.getLeftInterval()/ll.getWidth();
        startMs = (int) (videoView.getDuration()*startPos);
        startTime.setText(activity.getString(R.string.str_start) +AppUtils.formatTime(startMs/1000));

        //更新结束时间
        float endPos = thumbnailView.getRightInterval()/ll.getWidth();
        endMs = (int) (videoView.getDuration()*endPos);
        endTime.setText(activity.getString(R.string.str_end)+AppUtils.formatTime(this.endMs/1000));
    }

    /**
     * Builds the full command list before anything runs; with an empty layer it only shows a
     * toast.
     */
    final void exportVideo(){
        if(overlayLayout.getChildCount()==0){
            Toast.makeText(activity,activity.getString(R.string.str_no_task_to_execute),Toast.LENGTH_LONG).show();
            return;
        }

        FfmpegCommand cmd = FfmpegCommandBuilder.newCommand();
        // With no image step, the first video step reads the original input.
        outputPath = this.inputPath;
        //判断是否要合并贴入静态图片
        if (overlayLayout.getChildCount()-pipItems.size()> 0) {
            String overImagePath = captureOverlayImage();
            if (overImagePath == null) {
                Toast.makeText(activity, activity.getString(R.string.str_err_in_save_image), Toast.LENGTH_LONG).show();
                return;
            }
            outputPath = buildOutputPath(this.inputPath, "merge_img");
            //合成增加输出
            String overlayExp = String.format(Locale.ROOT, "overlay=0:0:enable='between(t,%.1f,%.1f)'"
                    , (startMs / 1000f)
                    , (endMs / 1000f));
            FfmpegCommandBuilder fb = new FfmpegCommand.FfmpegCommandBuilder(this.videoView.getDuration() / 1000f);
            fb.addInput(this.inputPath);
            fb.addOption("-i", overImagePath);
            fb.addOption("-filter_complex", overlayExp);
            fb.addOption("-vcodec", "libx264");
            fb.addOption("-profile:v", "baseline");
            fb.addOption("-preset", "ultrafast");
            // Keeps the output at the source video's own pixel size.
            fb.setOutputSize(videoView.getVideoWidth(), videoView.getVideoHeight());
            cmd.append(fb.build(outputPath, activity.getString(R.string.str_insert_image)));
        }


        for(int i = 0;i<this.pipItems.size();i++){
            final OverlayItem item = this.pipItems.get(i);
            // Degrees to radians, e.g. 90 becomes about 1.5708.
            float rotationRad = (float)(item.rotation/180f*Math.PI);

            int clipDurationMs = mobi.ixvaren.app.ffeditor.utils.AppUtils.getMetadataInt(item.videoPath,MediaMetadataRetriever.METADATA_KEY_DURATION);//贴入视频的时长（毫秒），不超过主视频

            // An inserted clip longer than the main video is trimmed to the main video's length.
            if(this.videoView.getDuration()<clipDurationMs){
                clipDurationMs = this.videoView.getDuration();
            }

            //步骤一：将原始的贴入小视频缩放得到指定的宽和高
            String suffix = String.format(Locale.ROOT,"%dx%d",item.width, item.height);
            // The scaled file's name carries the target size, e.g. suffix 200x150.
            String pipPath = buildOutputPath(item.videoPath,"scale_"+suffix);

            //步骤二：将小视频缩放并按当前的角度旋转，输出新的文件
            String filterComplex = String.format(Locale.ROOT, "format=argb,scale=%d:%d,rotate=%f:c=green:ow=rotw(%f):oh=roth(%f)",item.width,item.height,rotationRad,-rotationRad,-rotationRad);
            FfmpegCommandBuilder fb = new FfmpegCommand.FfmpegCommandBuilder(clipDurationMs/1000f);
            fb.addInput(item.videoPath);
            fb.addOption("-vf",filterComplex);
            fb.addOption("-ss", "0");
            // Cuts the clip to the capped length, e.g. 12000 ms gives "-t 12.0".
            fb.addOption("-t", ""+((double)clipDurationMs)*1.0/1000);
            fb.addOption("-preset", "ultrafast");
            cmd.append(fb.build(pipPath,"处理分镜头" + (i + 1)));
            // Keys out green with similarity 0.1, then places the clip's top-left at item.x,
            // item.y only inside the chosen range.
            String overlayExp = String.format(Locale.ROOT, "[1:v]chromakey=green:0.1:0.0[ckout];[0:v][ckout]overlay=%d:%d:enable='between(t,%.1f,%.1f)'[out]"
                    , item.x
                    , item.y
                    , (startMs / 1000f)
                    , (endMs / 1000f));

            //合成增加输出
            String videoPath = buildOutputPath(outputPath,"_vid" + (i + 1));
            fb = new FfmpegCommand.FfmpegCommandBuilder(this.videoView.getDuration() / 1000f);
            fb.addInput(outputPath);
            fb.addOption("-i", pipPath);
            fb.addOption("-filter_complex", overlayExp);
            fb.addOption("-vcodec", "libx264");
            fb.addOption("-profile:v", "baseline");
            fb.addOption("-preset", "ultrafast");
            fb.setOutputSize(videoView.getVideoWidth(), videoView.getVideoHeight());
            // Only the filtered video and the main input's audio, if it has any, go to the output.
            // The inserted clip's audio is dropped.
            fb.addOption("-map", "[out]");
            fb.addOption("-map", "0:a?");
            cmd.append(fb.build(videoPath, activity.getString(R.string.str_insert_scene) + (i + 1)));
            // The next iteration overlays onto this step's result.
            outputPath = videoPath;
        }

        // The whole chain goes to UploadTask together with finalPath; the done and action
        // callbacks are bound to this editor.
        new UploadTask(activity, new PipDoneCallback(this), new PipExportActionListener(this)).run(cmd, this.finalPath, R.string.title_pip);
    }

    private void startFrameExtraction() {
        // Duration is passed in whole seconds; GopTooLongListener receives the extractor's result.
        frameExtractor = new KeyframeProcessor(this.activity,this.inputPath,videoView.getDuration()/1000);
        frameExtractor.setResultListener(new GopTooLongListener(this));
        frameExtractor.extractKeyframes();
    }

    private void loadThumbnails() {
        // Integer division comes first: 60000 ms gives 60000/15 = 4000, then 4,000,000. Any
        // duration under 15 ms gives 0.
        int interval = videoView.getDuration()/15*1000;
        View pop = this.thumbPopup.getContentView();
        LinearLayout ll = (LinearLayout) pop.findViewById(R.id.ll_thumbnail);
        // Screen width minus 44 px and 10 dp, split into 15. On a 1080 px screen at density 3 this
        // is (1080-44-30)/15 = 67 px.
        int ivWidth = (DimenUtils.getScreenWidth(activity)-44- DimenUtils.dpToPx(activity.getResources(),10))/15;

        //添加15个占位ImageView
        for (int i = 0; i < 15; i++) {
            ImageView imageView = new ImageView(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ivWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundColor(Color.parseColor("#666666"));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            ll.addView(imageView);
        }
        // The grey placeholders are in the strip before the task starts.
        new ThumbnailLoadTask(this,interval).execute();
    }

    private void createThumbPopup() {
        View pop = activity.getLayoutInflater().inflate(R.layout.tuya_time, null, false);
        int timeWid = DimenUtils.getScreenWidth(activity);
        int timeHi = DimenUtils.dpToPx(activity.getResources(),85);
        ThumbnailView thumbnailView = (ThumbnailView) pop.findViewById(R.id.thumbnailView);

        TextView endLabel = (TextView) pop.findViewById(R.id.endTime);
        endLabel.setText(activity.getString(R.string.str_end)+ AppUtils.formatTime(endMs/1000));

        TextView startTime = (TextView) pop.findViewById(R.id.startTime);
        startTime.setText(activity.getString(R.string.str_start)+"00:00");

        thumbnailView.setOnScrollBorderListener(new PipScrollBorderListener(this));

        // Full screen width, 85 dp tall and not focusable. It is only built here; another part of
        // the code shows it.
        thumbPopup = new PopupWindow(pop, timeWid, timeHi, false);
        thumbPopup.setOutsideTouchable(true);//点击弹窗外部时关闭
        thumbPopup.setTouchable(true);
        thumbPopup.setBackgroundDrawable(new ColorDrawable());
        thumbPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        loadThumbnails();
    }

    final void checkPlaybackPosition(){
        // Loops playback inside the range, e.g. with range 2000–5000 ms, position 5010 seeks back
        // to 2000.
        if(this.videoView.getCurrentPosition()>= endMs){
            videoView.seekTo(startMs);
        }
    }

    Runnable progressTicker = new ProgressTicker(this);

    private void createOverlayLayout() {
        overlayLayout = new RelativeLayout(activity);
        // Sized to the video view's current size, with pipMargin on all four sides.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(videoView.getWidth(),videoView.getHeight());
        rl.setMargins(pipMargin,pipMargin,pipMargin,pipMargin);
        overlayLayout.setLayoutParams(rl);
        parentContainer.addView(overlayLayout);
    }

    /** Where the shown video lies within the overlay layer: left, top, width, height in px. */
    final int[] videoRectInOverlay() {
        int[] layer = new int[2];
        int[] video = new int[2];
        overlayLayout.getLocationOnScreen(layer);
        videoView.getLocationOnScreen(video);
        int w = videoView.getScaleVideoWidth();
        int h = videoView.getScaleVideoHeight();
        return new int[]{video[0] + (videoView.getWidth() - w) / 2 - layer[0], video[1] + (videoView.getHeight() - h) / 2 - layer[1], w, h};
    }

    private String captureOverlayImage() {
        // Only the part of the layer over the shown video is drawn, letterbox left out.
        int[] rect = videoRectInOverlay();
        Bitmap layerBitmap = Bitmap.createBitmap(rect[2], rect[3], Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layerBitmap);
        // Shifting the canvas puts the video's top-left corner at the bitmap origin.
        canvas.translate(-rect[0], -rect[1]);
        overlayLayout.draw(canvas);

        Matrix matrix = new Matrix();
        // Scales the capture to the video's pixel size, e.g. 1080x608 shown for a 1920x1080 video
        // gives about 1.78 on each axis.
        matrix.postScale(this.videoView.getVideoWidth() *1.0f/layerBitmap.getWidth(), this.videoView.getVideoHeight() *1.0f/layerBitmap.getHeight());
        Bitmap videoBitmap = Bitmap.createBitmap(layerBitmap, 0, 0, layerBitmap.getWidth(), layerBitmap.getHeight(), matrix, true);

        // The same file is overwritten on every export. If writing fails, null is returned.
        String retPath = FileUtils.getDirPath(this.activity,"video_works") + File.separator + "pip.png";
        File fs = new File(retPath);

        // try-with-resources closes the stream whether or not writing succeeds.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fs))) {
            videoBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return retPath;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Keyframe extraction waits until the player is prepared.
        startFrameExtraction();
    }

    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        // The export target is derived from the input through the base class's one-argument
        // buildOutputPath.
        finalPath = buildOutputPath(inputPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        mainHandler.post(progressTicker);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first picked path is used.
        if(resultCode==Activity.RESULT_OK){
            //判断是否是贴图
            if(requestCode==3) {
                ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                if (result.size() > 0) {
                    this.addImageOverlay(result.get(0));
                    mobi.ixvaren.app.ffeditor.utils.AppUtils.addToMediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, result.get(0));
                }
            }else if(requestCode==2){//贴视频处理
                ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                if (result.size() > 0) {
                    this.addVideoOverlay(result.get(0));
                    mobi.ixvaren.app.ffeditor.utils.AppUtils.addToMediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, result.get(0));
                }
            }
        }
    }

    private void addOverlayView(TouchView view) {
        int wid = pipWidth;
        // E.g. width 450 px with ratio 0.5625 gives height 253 px; each new view starts centred in
        // the layer.
        int hi = (int) (wid*view.getHwRatio());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(wid, hi);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(param);
        view.setOnDeleteClickListener(new DeleteClickListener(this));
        overlayLayout.addView(view);

    }

    private void addVideoOverlay(String result) {
        TouchView view = new TouchView(activity);
        String img = AppUtils.getVideoThumbnail(activity,result);
        // The view shows a thumbnail of the video and keeps the video's path.
        view.setImage(img);
        view.setVideoPath(result);
       addOverlayView(view);
    }

    protected String buildOutputPath(String inputPath, String suffix) {//动态计算新的输出文件
        FileItem fi = new FileItem(inputPath);
        // Places the result in the video_works directory as base name, "_", suffix, then the
        // input's extension, as FileItem reports them.
        return FileUtils.getDirPath(activity,"video_works") + File.separator
                + fi.getBaseName() + "_" + suffix + "." + fi.getExtension();
    }

}
