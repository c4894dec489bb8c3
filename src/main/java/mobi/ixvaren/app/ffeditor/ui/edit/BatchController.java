/*
 * Runs a chain of saved custom tools as one batch edit. The tool popup lists CustomToolModel rows,
 * oldest update first, and codes each row as its id plus 30. pickedCommands maps picked items back
 * to rows and gathers their commands in order. runBatch turns each command into one ffmpeg step
 * whose input is the previous step's output. It appends all steps to a single command and hands
 * the last output to BatchDoneCallback. A separate dialog saves a new custom tool once
 * validateInput accepts its name and description.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapters.ToolListAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.ToolItem;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class BatchController extends BaseEditor {

    /**
     * Dialog for saving a custom tool; validateInput reads its name and description fields.
     */
    AlertDialog dialog;
    private View okButton;
    private View cancelButton;
    EditText logText;
    private ViewGroup container;
    private String outputPath;
    PopupWindow popup;
    private ToolListAdapter toolAdapter;
    /**
     * Items shown in the tool popup; loadToolItems clears and rebuilds this list from the
     * database.
     */
    List<ToolItem> toolItems = new ArrayList<>();
    /**
     * Tools picked for the batch, in the order pickedCommands and runBatch walk them.
     */
    List<ToolItem> pickedItems = new ArrayList<>();
    TextWatcher textWatcher = new NameLengthWatcher(this);

    public BatchController(VideoActivity activity, ViewGroup container, CustVideoView videoView, String path) {
        super(activity, videoView, path);
        this.container = container;
        title = activity.getString(R.string.str_batch);
        // initControls inflates the controller layout into the container first, so its buttons
        // exist when they are looked up and wired.
        initControls();
        initAnimation();
        initToolPopup();
        initSavePopup();
        loadVideo(path);
        showController();
    }

    private void initSavePopup() {
        dialog = AppUtils.showCustomDialog(activity, R.layout.custom_tool_popup, R.id.saveBtn, new BatchSaveListener(this));
    }

    private void loadToolItems() {
        toolItems.clear();
        // Ordered by update_at ascending, so the oldest updated tool comes first in the popup.
        List<CustomToolModel> list = new Select().from(CustomToolModel.class).orderBy("update_at asc").execute();
        for (CustomToolModel model : list) {
            // Each code is the row id plus 30, so row 4 gives code 34; pickedCommands subtracts 30
            // to find the row again.
            toolItems.add(new ToolItem(model.getId().intValue() + 30, R.mipmap.ic_custom_tool_48px, model.toolName, true));
        }
    }

    private void initToolPopup() {
        View inflatView = activity.getLayoutInflater().inflate(R.layout.item_popup, null, false);
        int w = DimenUtils.getScreenWidth(activity);
        int h = DimenUtils.dpToPx(activity.getResources(), 80);
        RecyclerView recyclerView = (RecyclerView) inflatView.findViewById(R.id.itemPicker);
        loadToolItems();
        toolAdapter = new ToolListAdapter(activity, toolItems, R.layout.tool_item);
        toolAdapter.setOnItemClickListener(new ToolItemClickListener(this));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(toolAdapter);
        // Full screen width, 80 dp high and not focusable; the popup closes on outside touches.
        popup = new PopupWindow(inflatView, w, h, false);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable());
        // 动画效果
        popup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    private void initAnimation() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setDelay(0.1f);//设置控件显示间隔时间
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);//设置控件显示方式
    }

    /**
     * Both fields are trimmed first, so a value of only spaces counts as empty. The name is
     * checked before the description, and only the first empty field gets a toast.
     */
    final boolean validateInput() {
        String name = ((EditText) dialog.findViewById(R.id.nameTv)).getText().toString().trim();
        String desc = ((EditText) dialog.findViewById(R.id.descTv)).getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activity, activity.getString(R.string.str_valid_custom_name_empty), Toast.LENGTH_LONG).show();
            return false;
        } else if (TextUtils.isEmpty(desc)) {
            Toast.makeText(activity, activity.getString(R.string.str_valid_custom_desc_empty), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the container that initControls made visible.
        container.setVisibility(View.GONE);
    }

    private void initControls() {
        // Removes the previous controller's views before this layout is inflated in their place.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.controller_batch, container);
        container.setVisibility(View.VISIBLE);

        cancelButton = activity.findViewById(R.id.cancelBtn);
        okButton = activity.findViewById(R.id.okBtn);
        logText = activity.findViewById(R.id.logTv);

        cancelButton.setOnClickListener(new CancelClickListener(this));
        okButton.setOnClickListener(new BatchOkListener(this));
        activity.findViewById(R.id.saveBtn).setOnClickListener(new CustomToolAddClickListener(this));
    }

    /**
     * The commands of the picked tools, in the order picked.
     */
    final List<CustomCmdBean> pickedCommands() {
        List<CustomCmdBean> commands = new ArrayList<>();
        for (ToolItem item : pickedItems) {
            // Finds the row by code minus 30; if no row matches, the item adds no commands.
            CustomToolModel model = new Select().from(CustomToolModel.class).where("id=?", item.getCode() - 30).executeSingle();
            if (model != null) {
                // One tool may hold several commands, and all of them are added in the order
                // getCmds returns.
                commands.addAll(model.getCmds());
            }
        }
        return commands;
    }

    /**
     * Uses a local outputPath, not the field set in onAttachTarget.
     */
    final void runBatch() {
        List<CustomCmdBean> actions = pickedCommands();
        FfmpegCommand command = FfmpegCommand.FfmpegCommandBuilder.newCommand();
        String inputPath = this.inputPath;
        // Stays null when no command was collected, and then the run below is skipped.
        String outputPath = null;
        //逐步拼接参数最终生成命令
        Iterator<CustomCmdBean> iterator = actions.iterator();
        while (iterator.hasNext()) {
            CustomCmdBean bean = iterator.next();
            // Each step writes its own temp file, named from the step's input path and its command
            // name.
            outputPath = AppUtils.buildTempPath(activity, inputPath, bean.getName(), null);
            // Every step gets the player's duration in seconds, so 12500 ms gives 12.5.
            FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder((float) videoView.getDuration() / 1000);
            builder.addInput(inputPath);
            // Tokens are paired as option and value, and an odd last token is added alone. For
            // example, "-vf hflip -an" gives option(-vf, hflip) and single(-an). Any run of
            // whitespace is one separator, so repeated separators give no empty tokens.
            String[] segment = bean.getText().trim().split("\\s+");
            for (int i = 0; i < segment.length; i++) {
                String curr = segment[i];
                if (i + 1 < segment.length) {
                    builder.addOption(curr, segment[i + 1]);
                    i = i + 1;
                } else {
                    builder.addArg(curr);
                }
            }
            // All steps go into one command and run one after another in a single task.
            command.append(builder.build(outputPath, bean.getName()));
            // Chains the steps: with tools A then B, A reads the original input and B reads A's
            // temp file.
            inputPath = outputPath;
        }
        if (outputPath != null) {
            // The done callback receives the last step's output, which is the result of the whole
            // chain.
            UploadTask task = new UploadTask(activity, new BatchDoneCallback(this, outputPath), null, new BatchErrorListener(this));
            task.run(command, outputPath, R.string.title_cutsize);
        }
    }

    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        outputPath = buildOutputPath(inputPath);
    }
}
