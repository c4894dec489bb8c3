/*
 * Edits the audio of a video. On creation it makes a silent track as long as the video. If the
 * video has sound, the same ffmpeg task also splits it into an audio file and a video-only file.
 * Sounds picked by the user (cut first) or recorded become TrackItems in a RecyclerView, and each
 * can be re-rendered at a new volume or speed. exportAudio trims the tracks to the video's end,
 * mixes them over a base track with per-track delays, and merges the mix with the split video into
 * outputPath. onAttachTarget must have set outputPath before exportAudio runs.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.github.ybq.android.spinkit.Style;
import com.lling.photopicker.beans.Sound;
import com.lling.photopicker.utils.CustAudioPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapters.AudioAddAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.TrackItem;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand.FfmpegCommandBuilder;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class AudioEditor extends BaseEditor {

    RecyclerView recyclerView;
    AudioAddAdapter trackAdapter;

    /**
     * This editor and AudioAddAdapter share this one list instance; exportAudio rewrites sound
     * paths and durations in it and may remove one entry.
     */
    List<TrackItem> tracks = new ArrayList<>();
    /**
     * Base of the mix, used as ffmpeg input 0: prepareAudio sets it to the silent track, and
     * exportAudio replaces it with a track that covers the whole video.
     */
    private String bgmPath;
    String splitAudioPath;
    /**
     * Video stream for the final merge: inputPath itself, or the audio-less copy that prepareAudio
     * makes when the source has sound.
     */
    String splitVideoPath;
    /**
     * Set by onAttachTarget; the final merge in exportAudio writes here.
     */
    String outputPath;

    CustAudioPlayer audioPlayer = null;
    Handler handler = new Handler();
    /**
     * Posted on handler; onDestroy clears every pending callback so it stops running after
     * teardown.
     */
    Runnable progressUpdater = new UpdateRunnable(this);

    /**
     * Video length in milliseconds from metadata; it bounds track trimming, the silent track's
     * length and the record controller.
     */
    int durationMs;
    PopupWindow recordPopup;
    PopupWindow volumePopup;
    PopupWindow speedPopup;
    PopupWindow timelinePopup;

    AudioRecordController recordController;
    private View cancelBtn;
    private View okBtn;
    private View audioBtn;
    private View recordBtn;
    private ViewGroup container;

    public AudioEditor(VideoActivity activity, ViewGroup container, CustVideoView videoView, String inputPath) {
        super(activity, videoView, inputPath);
        this.container = container;

        title = activity.getString(R.string.title_audio);
        // Read before initControllers and prepareAudio, because both of them use durationMs.
        durationMs = AppUtils.getMetadataInt(inputPath, MediaMetadataRetriever.METADATA_KEY_DURATION);

        initViews();
        initControllers();
        loadVideo(inputPath);
        showController();
        // Only a metadata value of "yes", in any case, counts as having audio; null or any other
        // value means no audio.
        boolean hasAudio = "yes".equalsIgnoreCase(AppUtils.getMetadata(inputPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));

        prepareAudio(hasAudio);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        container.setVisibility(View.GONE);
        // The player is created in initControllers, so this relies on the constructor having
        // completed.
        audioPlayer.release();
        handler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        container.removeAllViews();
        LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(R.layout.controller_audio, container);
        container.setVisibility(View.VISIBLE);

        // These ids are looked up through the activity, so they resolve only after the inflate
        // above has attached the layout to the container.
        cancelBtn = activity.findViewById(R.id.cancelBtn);
        okBtn = activity.findViewById(R.id.okBtn);
        audioBtn = activity.findViewById(R.id.audioBtn);
        recordBtn = activity.findViewById(R.id.recordBtn);

        recyclerView = activity.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        trackAdapter = new AudioAddAdapter(activity, tracks);
        recyclerView.setAdapter(trackAdapter);

        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Without change animations, rows updated in place are redrawn directly instead of
        // cross-fading.
        animator.setSupportsChangeAnimations(false);

        cancelBtn.setOnClickListener(new AudioCancelClickListener(this));
        okBtn.setOnClickListener(new AudioOkClickListener(this));
        audioBtn.setOnClickListener(new AudioClickListener(this));
        recordBtn.setOnClickListener(new RecordClickListener(this));
    }


    /**
     * Builds one chained command (cuts, then mix, then merge) and runs it as a single task. This
     * mutates tracks: over-long sounds get a new path and duration, and a full-length track is
     * removed from the list.
     */
    final void exportAudio() {

        // Every command appended here runs in order as one UploadTask, so a cut output exists
        // before the mix reads it.
        FfmpegCommand allInOne = FfmpegCommandBuilder.newCommand();
        // 所有audio切齐

        for (int i = 0; i < tracks.size(); ++i) {
            TrackItem trackItem = tracks.get(i);

            // A track that runs past the video end is cut. For example, with durationMs 10000, a
            // start of 4000 and a sound of 8000 ms, 12000 > 10000, so the sound is cut.
            if (trackItem.getStartTime() + trackItem.getSound().getDuration() > durationMs) {
                String cutOutputPath = AppUtils.buildTempPath(activity, trackItem.getSound().getPath(), "cut", null);
                FfmpegCommandBuilder cutCmdBuilder = new FfmpegCommandBuilder();
                cutCmdBuilder.addInput(trackItem.getSound().getPath());
                cutCmdBuilder.addOption("-ss", "0");
                // The length is in seconds, up to the video's end: (10000 - 4000) / 1000f gives
                // "6.0".
                cutCmdBuilder.addOption("-t", "" + ((durationMs - trackItem.getStartTime()) / 1000f));
                cutCmdBuilder.addOption("-acodec", "copy");
                allInOne.append(cutCmdBuilder.build(cutOutputPath, activity.getString(R.string.str_cut_audio) + trackItem.getSound().getName()));

                // The sound takes the cut path and the remaining milliseconds before the mix command
                // below is built from the sound.
                trackItem.getSound().setPath(cutOutputPath);
                trackItem.getSound().setDuration(durationMs - trackItem.getStartTime());
            }
        }
        // 找从头开始并覆盖整个视频时长的bgm
        TrackItem fullTrack = findFullLengthTrack();
        // A full-length track starting at 0 becomes the base input instead of the silent track, so
        // it is taken out of the delayed list.
        if (fullTrack != null) {
            tracks.remove(fullTrack);
            bgmPath = fullTrack.getSound().getPath();
        }
        // audio mixing
        String mixingAudioPath = bgmPath;
        if (tracks.size() > 0) {
            StringBuilder audioCmd = new StringBuilder();
            Set<Integer> delays = new HashSet<>();
            // With 0 already taken, no track gets delay 0: a track starting at 0 ms is delayed by
            // 1 ms, and a second one at 0 ms by 2 ms.
            delays.add(0);

            char baseChar = 'a';

            StringBuilder mixSource = new StringBuilder();
            mixSource.append("[0]");

            FfmpegCommandBuilder mixBuilder = new FfmpegCommandBuilder();
            for (int i = 0; i < tracks.size(); ++i) {
                TrackItem track = tracks.get(i);
                int delay = findUniqueDelay(delays, track.getStartTime());
                // each delayed input gets the label 'b', 'c', ... for amix
                audioCmd.append(String.format(Locale.ROOT, "[%d]adelay=%d|%d[%c];", i + 1, delay, delay, baseChar + i + 1));
                mixSource.append("[" + (char) (baseChar + i + 1) + "]");

            }
            // With one track, the result is "[1]adelay=1500|1500[b];[0][b]amix=2". amix counts the
            // base input plus every track.
            String commandString = audioCmd.append(mixSource).append("amix=").append(tracks.size() + 1).toString();

            // Inputs are added in the same order as the labels: bgmPath is [0] and tracks.get(i)
            // is [i+1]. The removal of fullTrack above happens first, so the indices still line
            // up.
            mixBuilder.addInput(bgmPath);
            for (TrackItem track : tracks) {
                mixBuilder.addOption("-i", track.getSound().getPath());
            }
            mixBuilder.addOption("-filter_complex", commandString);
            mixingAudioPath = AppUtils.buildTempPath(activity, inputPath, "mgaudio", "mp3");
            FfmpegCommand mixCommand = mixBuilder.build(mixingAudioPath, activity.getString(R.string.str_merge_audio));
            mixCommand.setSpinnerStyle(Style.CUBE_GRID);
            allInOne.append(mixCommand);
        }
        // 视频音频合并
        FfmpegCommandBuilder cmdBuilder = new FfmpegCommandBuilder();
        // Input 0 is the video-only stream and input 1 is the mixed or base audio. The video is
        // stream-copied, with the GOP size set to the activity's frame rate.
        cmdBuilder.addInput(splitVideoPath);
        cmdBuilder.addInput(mixingAudioPath);
        cmdBuilder.addOption("-vcodec", "copy");
        cmdBuilder.addOption("-g", "" + activity.frameRate);
        FfmpegCommand mergeCommand = cmdBuilder.build(outputPath, activity.getString(R.string.str_merge_audio_with_video));
        mergeCommand.setSpinnerStyle(Style.ROTATING_PLANE);
        allInOne.append(mergeCommand);

        // AudioLoadedCallback is handed outputPath through the task once the whole chain has
        // finished.
        new UploadTask(activity, new AudioLoadedCallback(this)).run(allInOne, outputPath, R.string.str_merge_audio_with_video);

    }

    /**
     * The track returned here is removed from tracks by exportAudio and becomes the base input of
     * the mix.
     */
    private TrackItem findFullLengthTrack() {
        for (TrackItem track : tracks) {
            // The first track that starts at 0 and whose duration is at least durationMs wins.
            if (track.getStartTime() == 0 && track.getSound().getDuration() >= durationMs) {
                return track;
            }
        }
        return null;
    }

    private void createRecordPopup() {
        View recordPopupView = activity.getLayoutInflater().inflate(R.layout.record_popup, null, false);
        int width = DimenUtils.getScreenWidth(activity);
        int height = DimenUtils.dpToPx(activity.getResources(), 300);
        // The last argument, false, keeps the popup unfocusable; outside touches do not dismiss
        // it, so only its own controls close it.
        recordPopup = new PopupWindow(recordPopupView, width, height, false);
        recordPopup.setOutsideTouchable(false);
        recordPopup.setTouchable(true);
        // The popup gets a background drawable, as the other popups in this file do.
        recordPopup.setBackgroundDrawable(new ColorDrawable());
        recordPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    private void createSpeedPopup() {
        View playerPopupView = activity.getLayoutInflater().inflate(R.layout.seekbar_popup, null, false);
        SeekBar soundSeekBar = (SeekBar) playerPopupView.findViewById(R.id.seekbar);
        TextView titleTv = playerPopupView.findViewById(R.id.titleTv);
        titleTv.setText("调节音频速度");
        TextView valueTv = playerPopupView.findViewById(R.id.valueTv);
        // Speed range of 0 to 200 on the seek bar; AudioSpeedSeekListener maps progress to a
        // value.
        soundSeekBar.setMax(200);
        soundSeekBar.setOnSeekBarChangeListener(new AudioSpeedSeekListener(this, valueTv));
        int width = DimenUtils.getScreenWidth(activity);
        int height = DimenUtils.dpToPx(activity.getResources(), 80);

        speedPopup = new PopupWindow(playerPopupView, width, height, false);
        speedPopup.setOutsideTouchable(true);
        speedPopup.setTouchable(true);
        speedPopup.setBackgroundDrawable(new ColorDrawable());
        speedPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    private void createTimelinePopup() {
        View playerPopupView = activity.getLayoutInflater().inflate(R.layout.seekbar_popup, null, false);
        SeekBar soundSeekBar = (SeekBar) playerPopupView.findViewById(R.id.seekbar);
        TextView titleTv = playerPopupView.findViewById(R.id.titleTv);
        titleTv.setText("视频时间轴：");
        TextView valueTv = playerPopupView.findViewById(R.id.valueTv);
        // The label starts at the full length: getDuration is in milliseconds and is divided by
        // 1000 for formatTime.
        valueTv.setText(mobi.ixvaren.app.lib.AppUtils.formatTime(videoView.getDuration() / 1000));
        // The seek bar's range is the video length in milliseconds, so progress maps one to one to
        // a position.
        soundSeekBar.setMax(videoView.getDuration());
        soundSeekBar.setOnSeekBarChangeListener(new DurationSeekListener(this, valueTv));
        int width = DimenUtils.getScreenWidth(activity);
        int height = DimenUtils.dpToPx(activity.getResources(), 80);

        timelinePopup = new PopupWindow(playerPopupView, width, height, false);
        timelinePopup.setOutsideTouchable(true);
        timelinePopup.setTouchable(true);
        timelinePopup.setBackgroundDrawable(new ColorDrawable());
        timelinePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }


    private void initControllers() {

        // A row tap selects it; its play button previews it; the export menu's copy and export
        // arrive here too. The menu's delete comes as an insert call.
        trackAdapter.setSelectListener(new TrackClickListener(this));
        trackAdapter.setDeleteListener(new TrackDeleteListener(this));
        trackAdapter.setInsertListener(new TrackDeleteListener(this));
        trackAdapter.setMoreListener(new TrackSpeedListener(this));
        trackAdapter.setVolumeListener(new TrackVolumeListener(this));

        // The timeline popup is created here, ahead of the player and the other popups.
        createTimelinePopup();

        audioPlayer = new CustAudioPlayer(activity);
        audioPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
        audioPlayer.setOnCompletionListener(new PlayerCompletionListener(this));

        // The record popup must exist before its content view is handed to recordController.
        createRecordPopup();
        View contentView = recordPopup.getContentView();
        // The controller is given durationMs, so recording is tied to the video length.
        recordController = new AudioRecordController(contentView, videoView, durationMs);
        recordController.setCancelClickListener(new PlaybackPositionListener(this));
        recordController.setOkClickListener(new PlaybackStopListener(this));

        createVolumePopup();
        createSpeedPopup();
    }


    private void createVolumePopup() {
        View playerPopupView = activity.getLayoutInflater().inflate(R.layout.seekbar_popup, null, false);
        SeekBar soundSeekBar = (SeekBar) playerPopupView.findViewById(R.id.seekbar);
        TextView titleTv = playerPopupView.findViewById(R.id.titleTv);
        titleTv.setText("调节音量");
        TextView valueTv = playerPopupView.findViewById(R.id.valueTv);
        // Volume range of 0 to 100 on the seek bar, converted by VolumeSeekListener.
        soundSeekBar.setMax(100);
        soundSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, valueTv));
        int width = DimenUtils.getScreenWidth(activity);
        int height = DimenUtils.dpToPx(activity.getResources(), 80);

        volumePopup = new PopupWindow(playerPopupView, width, height, false);
        volumePopup.setOutsideTouchable(true);
        volumePopup.setTouchable(true);
        volumePopup.setBackgroundDrawable(new ColorDrawable());
        volumePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }


    private void showRecordPopup() {
        recordPopup.showAtLocation(container, Gravity.BOTTOM, 0, 0);
        // The popup is shown first, then the controller prepares to record inside its content
        // view.
        recordController.prepareRecording();
    }

    @Override
    protected void loadVideo(String path) {
        super.loadVideo(path);
    }

    protected void requestRecordPermission() {
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Request code 12 is the same one that onRequestPermissionsResult checks before it
            // shows the popup.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 12);
        } else {
            showRecordPopup();
        }
    }


    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        // outputPath depends on inputPath and is used by the final merge in exportAudio.
        outputPath = buildOutputPath(inputPath);
    }

    void setVolume(float targetVolume) {
        // The selected position is captured now and handed to the callback, so the result goes to
        // the row that was selected when the task started.
        int selectedPosition = trackAdapter.getSelectedPosition();
        TrackItem track = tracks.get(selectedPosition);

        String targetPath = AppUtils.buildTempPath(activity, track.getSound().getPath(), "vol", null);
        FfmpegCommandBuilder cmdBuilder = new FfmpegCommandBuilder(track.getSound().getDuration() / 1000f);
        cmdBuilder.addInput(track.getSound().getPath());
        // The volume has one decimal place with ROOT locale, so 0.5 becomes "volume=volume=0.5"
        // with a dot whatever the device locale. The output goes to a new "vol" temp path.
        cmdBuilder.addOption("-af", String.format(Locale.ROOT, "volume=volume=%.1f", targetVolume));
        FfmpegCommand command = cmdBuilder.build(targetPath, activity.getString(R.string.str_volume));
        new UploadTask(activity, new VolumeTaskCallback(this, selectedPosition, targetPath)).run(command, targetPath, R.string.menu_volume_title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Only the first sound in the picker result is used; it is cut to its clip range
            // before it becomes a track.
            if (requestCode == 6) {
                ArrayList<Sound> soundList = data.getParcelableArrayListExtra("picker_result");
                if (soundList.size() > 0) {
                    Sound sound = soundList.get(0);
                    cutSound(sound);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (12 == requestCode) {
            // An empty result array, which can happen when the request is interrupted, is treated
            // as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showRecordPopup();
            } else {
                Toast.makeText(activity, activity.getString(R.string.str_cant_record_because_no_right), Toast.LENGTH_SHORT).show();
            }
        }
    }


    void setSpeed(float targetSpeed) {
        int selectedPosition = trackAdapter.getSelectedPosition();
        TrackItem track = tracks.get(selectedPosition);

        String targetPath = AppUtils.buildTempPath(activity, track.getSound().getPath(), "speed", null);
        FfmpegCommandBuilder cmdBuilder = new FfmpegCommandBuilder(track.getSound().getDuration() / 1000f);
        cmdBuilder.addInput(track.getSound().getPath());
        // The tempo has one decimal place: 1.5 becomes "atempo=1.5". The source sound's length in
        // seconds goes to the builder.
        cmdBuilder.addOption("-af", String.format(Locale.ROOT, "atempo=%.1f", targetSpeed));

        FfmpegCommand command = cmdBuilder.build(targetPath, activity.getString(R.string.str_audio_speed));
        new UploadTask(activity, new SpeedTaskCallback(this, selectedPosition, targetSpeed, targetPath)).run(command, targetPath, R.string.menu_audio_speed_title);
    }

    private void cutSound(Sound sound) {
        String cutPath = AppUtils.buildTempPath(activity, sound.getPath(), "cut", null);
        FfmpegCommandBuilder cutCmdBuilder = new FfmpegCommandBuilder((sound.getClipEnd() - sound.getClipStart()) / 1000f);
        cutCmdBuilder.addInput(sound.getPath());
        // ffmpeg takes -ss and -t in seconds here, hence the division by 1000; -t is the clip's
        // length, end minus start.
        cutCmdBuilder.addOption("-ss", "" + sound.getClipStart() / 1000.0);
        // For a clip from 2500 to 7500 ms this gives -ss 2.5 and -t 5.0. The stream is copied
        // without re-encoding.
        cutCmdBuilder.addOption("-t", "" + (sound.getClipEnd() - sound.getClipStart()) / 1000.0);
        cutCmdBuilder.addOption("-acodec", "copy");
        FfmpegCommand cutCommand = cutCmdBuilder.build(cutPath, activity.getString(R.string.str_cut_audio));
        // CutTaskCallback receives the cut path and the original Sound for handling after the cut.
        new UploadTask(activity, new CutTaskCallback(this, cutPath, sound)).run(cutCommand, cutPath, R.string.str_cut_audio);
    }


    private void prepareAudio(boolean hasAudio) {
        // splitVideoPath defaults to the input and is replaced only in the has-audio branch below.
        splitVideoPath = inputPath;
        bgmPath = AppUtils.buildTempPath(activity, splitVideoPath, "silent", "mp3");
        FfmpegCommandBuilder bgmCmdBuilder = new FfmpegCommandBuilder(durationMs / 1000f);
        bgmCmdBuilder.addOption("-ar", "48000");
        bgmCmdBuilder.addOption("-t", (durationMs / 1000f) + "");
        bgmCmdBuilder.addOption("-f", "s16le");
        bgmCmdBuilder.addOption("-acodec", "pcm_s16le");
        bgmCmdBuilder.addOption("-ac", "" + 2);
        // The options added before -i describe the input: raw signed 16-bit little-endian stereo
        // PCM at 48000 Hz from /dev/zero, limited to the video's length in seconds. The later
        // -acodec libmp3lame and -aq 4 encode the silent output.
        bgmCmdBuilder.addOption("-i", "/dev/zero");
        bgmCmdBuilder.addOption("-acodec", "libmp3lame");
        bgmCmdBuilder.addOption("-aq", "4");
        FfmpegCommand bgmCommand = bgmCmdBuilder.build(bgmPath, activity.getString(R.string.str_create_bgm));

        if (hasAudio) {
            splitAudioPath = AppUtils.buildTempPath(activity, inputPath, "audio", "mp3");
            FfmpegCommandBuilder audioCmdBuilder = new FfmpegCommandBuilder(durationMs / 1000f);
            audioCmdBuilder.addInput(inputPath);
            audioCmdBuilder.addOption("-acodec", "libmp3lame");
            // -vn drops the video stream, so this file holds only the audio, encoded as MP3.
            audioCmdBuilder.addArg("-vn");
            FfmpegCommand audioCommand = audioCmdBuilder.build(splitAudioPath, activity.getString(R.string.str_split_audio));
            Log.w("xxx", audioCommand.toString());
            splitVideoPath = AppUtils.buildTempPath(activity, inputPath, "split", null);
            FfmpegCommandBuilder videoCmdBuilder = new FfmpegCommandBuilder(durationMs / 1000f);
            videoCmdBuilder.addInput(inputPath);
            videoCmdBuilder.addOption("-vcodec", "copy");
            // -an drops the audio, and the video is copied; exportAudio later merges this file
            // with the new mix.
            videoCmdBuilder.addArg("-an");
            FfmpegCommand videoCommand = videoCmdBuilder.build(splitVideoPath, activity.getString(R.string.str_split_video));

            // The extraction and the split run in the same chain after the silent track is made.
            bgmCommand.append(audioCommand);
            bgmCommand.append(videoCommand);
        }
        // ExtractAudioCallback is told whether the split happened.
        new UploadTask(activity, new ExtractAudioCallback(this, hasAudio)).run(bgmCommand, outputPath, R.string.str_split_audio);
    }

    // Returns the first delay at or after targetStart not used yet and marks it as used
    private int findUniqueDelay(Set<Integer> existingDelays, int targetStart) {
        if (existingDelays.contains(targetStart)) {
            // This recurses until it finds a free value. With {0, 1500} and target 1500, it tries
            // 1501, adds it and returns it.
            return findUniqueDelay(existingDelays, targetStart + 1);
        }
        existingDelays.add(targetStart);
        return targetStart;
    }
}
