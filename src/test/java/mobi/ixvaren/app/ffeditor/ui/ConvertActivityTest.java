/*
 * Checks that picked images become one mp4 with captions, driving ConvertActivity under
 * Robolectric while running the real ffmpeg binary. setUp stops any ffmpeg run still going,
 * initialises AppUtils and builds a resumed activity. The helpers make real jpegs with ffmpeg in
 * DCIM, answer the photo picker the activity starts, lay out the image list so row buttons exist,
 * and reduce the working files to their short names. The tests cover orientation chosen by the
 * image shapes, insertion before or after the selected image, caption timing in the ASS file, and
 * conversion output that replaces leftover frame files.
 */
package mobi.ixvaren.app.ffeditor.ui;

import static mobi.ixvaren.app.ffeditor.ui.WebScreens.click;
import static mobi.ixvaren.app.ffeditor.ui.WebScreens.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.testing.Ffprobe;
import mobi.ixvaren.app.ffeditor.ui.model.ImageItem;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.lib.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Images to video: pick images, set seconds and captions, OK runs the real ffmpeg and returns the mp4. */
@RunWith(RobolectricTestRunner.class)
public class ConvertActivityTest {
    /**
     * Rebuilt by setUp before each test, so no test sees another's picks, orientation or captions.
     */
    private ConvertActivity activity;

    @Before
    public void setUp() {
        FfmpegCommand.kill(); // a run an earlier test left going
        // Done before buildActivity because setup() runs onCreate straight away.
        AppUtils.init(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so its views and adapter
        // exist when each test starts.
        activity = Robolectric.buildActivity(ConvertActivity.class).setup().get();
    }

    /** A w x h jpeg made by ffmpeg under the device storage. */
    private static String image(String name, int w, int h) throws Exception {
        // mkdirs makes DCIM on first use; later calls find it already there and change nothing.
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        f.getParentFile().mkdirs();
        // The lavfi testsrc source renders a test pattern of exactly w x h, and -frames:v 1 stops
        // after one frame. -y overwrites, so tests that reuse a name such as a.jpg get a fresh
        // file, and inheritIO shows ffmpeg's errors in the test output.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=" + w + "x" + h,
                "-frames:v", "1", f.getPath()).inheritIO().start();
        // A non-zero exit means no usable image, so the test stops here rather than failing later
        // inside the activity.
        assertEquals(0, p.waitFor());
        return f.getPath();
    }

    /** Clicks view (add or an insert button), checks the picker was asked for 1..10 jpeg/png, hands it the picks. */
    private void pick(android.view.View view, String... paths) {
        click(view);
        // Takes the start request that this click recorded, so each pick answers the picker launch
        // it caused.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.lling.photopicker.PhotoPickerActivity", asked.getComponent().getClassName());
        assertEquals(10, asked.getIntExtra("max_num", 0));
        assertArrayEquals(new String[]{"image/jpeg", "image/png"}, asked.getStringArrayExtra("mime_types"));
        // Imitates the picker's reply: the chosen paths, in order, under picker_result.
        Intent data = new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(paths)));
        // Delivers the reply to onActivityResult with the request code of the recorded start.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, data);
        // Runs work the activity posted while handling the result, such as list updates, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Without a measure and a layout the RecyclerView creates no view holders, so
     * findViewHolderForAdapterPosition would return null; the fixed 2000 x 200 box must be tall
     * enough to lay out the requested row.
     */
    private android.view.View rowButton(int position, int id) {
        RecyclerView list = activity.findViewById(R.id.imgList);
        list.measure(0, 0);
        list.layout(0, 0, 2000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * The working copies carry a prefix, so only the part after the last underscore is kept:
     * x_a.jpg gives a.jpg. A name with no underscore stays whole, because lastIndexOf gives -1 and
     * the substring starts at 0.
     */
    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (ImageItem item : activity.imageItems) {
            String n = new File(item.getPath()).getName();
            out.add(n.substring(n.lastIndexOf('_') + 1));
        }
        return out;
    }

    @Test
    public void imagesBecomeOneVideoWithCaptions() throws Exception {
        // The picked path is kept so the test can check later that rotating leaves the user's own
        // file alone.
        String tall = image("a.jpg", 48, 80);
        pick(activity.findViewById(R.id.addBtn), tall, image("b.jpg", 80, 48));
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), names());
        // One tall and one wide image give 0, the value the next test pairs with the portrait
        // icon.
        assertEquals(0, activity.orientation);
        // turning the first (selected) image rewrites its file: two wide images now, so landscape
        click(activity.findViewById(R.id.rightBtn));
        // The working copy of image 0 is now 80 x 48, its 48 x 80 size turned a quarter.
        assertArrayEquals(new int[]{80, 48}, ImageUtils.getImageSize(activity.imageItems.get(0).getPath()));
        assertArrayEquals("the user's own file stays", new int[]{48, 80}, ImageUtils.getImageSize(tall));
        assertEquals(1, activity.orientation);

        click(activity.findViewById(R.id.timeBtn));
        // Progress 15 means 1.5 s per image, as the expected 3000 ms for two images and the
        // caption ending at 0:00:01.50 show.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((SeekBar) popup.getContentView().findViewById(R.id.seekbar)).setProgress(15);
        click(activity.findViewById(R.id.editBtn));
        // The caption belongs to the selected first image, so its cue spans that image's slot, 0
        // to 1.5 s.
        activity.subtitleEdit.setText("Hello");

        click(activity.findViewById(R.id.okBtn));
        // OK first asks a question in a SweetAlertDialog; pressing its confirm button starts the
        // conversion, which finishes the activity when it is done.
        SweetAlertDialog question = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        question.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        until(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        Map<String, String> info = Ffprobe.probe(result.getStringExtra("path"));
        // landscape frames, 2 x 1.5 s
        assertEquals("1280", info.get("video.width"));
        assertEquals("720", info.get("video.height"));
        // Two images at 1.5 s make 3000 ms, with 100 ms allowed for encoder rounding.
        assertEquals(3000, Ffprobe.durationMs(info), 100);
        // The result also carries the path of the ASS caption file under ass, with assauto set to
        // true.
        assertTrue(result.getBooleanExtra("assauto", false));
        String ass = new String(Files.readAllBytes(new File(result.getStringExtra("ass")).toPath()));
        assertTrue(ass, ass.contains("Dialogue: 0,0:00:00.00,0:00:01.50,Default,,0,0,0,,Hello"));
    }

    @Test
    public void orientationFollowsTheMajorityAndShowsIt() throws Exception {
        // One wide and two tall images: portrait, 0, wins and its icon is shown.
        pick(activity.findViewById(R.id.addBtn), image("w.jpg", 80, 48), image("t1.jpg", 48, 80), image("t2.jpg", 48, 80));
        assertEquals(0, activity.orientation);
        assertEquals(R.mipmap.ic_portrait_48px, shadowOf(activity.orientIcon.getDrawable()).getCreatedFromResId());

        click(activity.findViewById(R.id.orientBtn));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The landscape choice in the popup sets 1 and swaps the icon at once.
        click(popup.getContentView().findViewById(R.id.landscopeBtn));
        assertEquals(1, activity.orientation);
        assertEquals(R.mipmap.ic_landscape_48px, shadowOf(activity.orientIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void insertButtonsAddBeforeOrAfterTheSelectedImage() throws Exception {
        pick(activity.findViewById(R.id.addBtn), image("a.jpg", 64, 48), image("b.jpg", 64, 48));
        // b is selected; insertBtn2 on its row adds after it and insertBtn adds before it, so the
        // list becomes a, b, c and then a, d, b, c.
        activity.adapter.selectItem(1);
        pick(rowButton(1, R.id.insertBtn2), image("c.jpg", 64, 48));
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), names());
        // b is selected again, now at position 1, before the second insert.
        activity.adapter.selectItem(1);
        pick(rowButton(1, R.id.insertBtn), image("d.jpg", 64, 48));
        assertEquals(Arrays.asList("a.jpg", "d.jpg", "b.jpg", "c.jpg"), names());
    }

    @Test
    public void captionsKeepTheirImageSlot() throws Exception {
        pick(activity.findViewById(R.id.addBtn), image("a.jpg", 64, 48), image("b.jpg", 64, 48), image("c.jpg", 64, 48));
        // Set directly instead of through the seekbar; the third image's slot then runs from 2 x
        // 1.5 = 3.00 s to 4.50 s.
        activity.frameDuration = 1.5f;
        activity.adapter.selectItem(2);
        // A line break in the caption is written to ASS as \N.
        activity.subtitleEdit.setText("third\nline two");
        // The click alone writes the caption file and stores its path in subtitleText; the
        // question dialog is left unanswered, so no video is made here.
        click(activity.findViewById(R.id.okBtn));
        String ass = new String(Files.readAllBytes(new File(activity.subtitleText).toPath()));
        assertTrue(ass, ass.contains("Dialogue: 0,0:00:03.00,0:00:04.50,Default,,0,0,0,,third\\Nline two"));
        // Splitting on Dialogue: gives two parts when the text holds one cue.
        assertEquals("one cue: the images without text get none", 2, ass.split("Dialogue:").length);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: a missing file gives no bitmap
    public void aFailedImageLeavesNoFileOfAnOlderRunInTheVideo() throws Exception {
        pick(activity.findViewById(R.id.addBtn), image("a.jpg", 64, 48), image("b.jpg", 64, 48), image("c.jpg", 64, 48));
        // Deleting the second image's working copy makes its decode fail, leaving that slot
        // without a new frame file.
        new File(activity.imageItems.get(1).getPath()).delete();
        // Leftover frame files from a run with older output are planted under the same img2video_
        // prefix that the task uses.
        String dir = FileUtils.getDirPath(activity, "video_works") + "/img2video_", old = image("old.jpg", 16, 16);
        for (int k = 0; k < 5; k++) { // an earlier run of four images
            Files.copy(new File(old).toPath(), new File(dir + k + ".jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Called directly on the test thread, so the frames are written before the checks below
        // with no dialog or background thread.
        new ImageConvertTask(activity).doInBackground(null);
        // the three slots of the looped input read files 0 to 3: all of this run (landscape frames)
        for (int k = 0; k <= 3; k++) {
            assertArrayEquals("file " + k, new int[]{1280, 720}, ImageUtils.getImageSize(dir + k + ".jpg"));
        }
    }
}
