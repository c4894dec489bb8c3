/*
 * Runs a user-typed ffmpeg parameter string against the loaded video and keeps a history of the
 * commands used. The constructor inflates the panel, wires its buttons, loads the saved history
 * into a popup and builds the save dialog before loading the video. runCommand feeds the text into
 * the command builder and hands the result to an upload task that writes to outputPath, which
 * onAttachTarget derives from the input. addHistory and the popup's adapter share the historyCmds
 * list. isInputValid checks the save dialog before the command is stored as a named tool.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.db.model.HistoryCmdModel;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapters.HistoryCmdAdapter;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class CustomToolController extends BaseEditor {
    private ViewGroup container;
    private View cancelButton;
    private View okButton;
    AlertDialog saveDialog;
    private HistoryCmdAdapter historyAdapter;
    PopupWindow historyPopup;
    /**
     * setupHistoryPopup replaces this with the query result, and from then on the adapter holds
     * that same list, so it must be changed in place rather than reassigned.
     */
    List<HistoryCmdModel> historyCmds = new ArrayList();
    EditText logEdit;
    EditText paramsEdit;
    String outputPath;
    boolean commandValid = false;
    boolean saveAfterExport = false;
    TextWatcher nameWatcher = new ToolNameLengthWatcher(this);
    private View helpButton;

    public CustomToolController(VideoActivity activity, ViewGroup viewGroup, CustVideoView custVideoView, String path) {
        super(activity, custVideoView, path);
        this.container = viewGroup;
        this.title = activity.getString(R.string.str_custom_tool);
        setupViews();
        setupAnimation();
        setupHistoryPopup();
        setupSaveDialog();
        // The order matters: setupViews must inflate the layout before any view is looked up, and
        // setupHistoryPopup creates historyAdapter, which addHistory needs.
        loadVideo(path);
        showController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the panel after base cleanup so the shared container no longer shows this
        // controller's views.
        this.container.setVisibility(View.GONE);
    }

    /**
     * Stores cmd as a new history row unless a row with the same text already exists, then reloads
     * the list newest first. Any database exception is caught and ignored, and the shown list
     * stays as it was.
     */
    final void addHistory(String cmd) {
        try {
            if (new Select().from(HistoryCmdModel.class).where("cmd_text = ? ", cmd).count() == 0) {
                // Keep at most 100 entries: drop the oldest before adding a new one
                if (new Select().from(HistoryCmdModel.class).count() >= 100) {
                    // With 100 rows already stored, the row with the smallest create_at is
                    // removed, so adding one keeps the count at 100.
                    HistoryCmdModel cmdModel = new Select().from(HistoryCmdModel.class)
                            .orderBy("create_at asc")
                            .limit(1)
                            .executeSingle();
                    if (cmdModel != null) {
                        cmdModel.delete();
                    }
                }

                HistoryCmdModel cmdModel = new HistoryCmdModel();
                cmdModel.cmdText = cmd;
                cmdModel.createAt = System.currentTimeMillis();
                cmdModel.save();

                List history = new Select().from(HistoryCmdModel.class).orderBy("create_at desc").execute();
                // Clearing and refilling keeps the list object the adapter was given.
                this.historyCmds.clear();
                this.historyCmds.addAll(history);
                this.historyAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    private void setupViews() {
        // Clearing first leaves only this controller's layout in the shared container.
        this.container.removeAllViews();
        this.activity.getLayoutInflater().inflate(R.layout.controller_custom, this.container);
        this.container.setVisibility(View.VISIBLE);
        // Views are found through the activity's window, so they resolve only after the inflate
        // above.
        this.cancelButton = this.activity.findViewById(R.id.cancelBtn);
        this.okButton = this.activity.findViewById(R.id.okBtn);
        this.helpButton = this.activity.findViewById(R.id.helpBtn);
        this.paramsEdit = (EditText) this.activity.findViewById(R.id.paramsTv);
        this.logEdit = (EditText) this.activity.findViewById(R.id.logTv);
        this.paramsEdit.addTextChangedListener(new ParamsTextChangeWatcher(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.okButton.setOnClickListener(new CustomRunClickListener(this));
        this.helpButton.setOnClickListener(new CustomHelpClickListener(this));
        this.activity.findViewById(R.id.historyBtn).setOnClickListener(new HistoryButtonClickListener(this));
        this.activity.findViewById(R.id.saveBtn).setOnClickListener(new CustomToolSaveClickListener(this));
    }

    final void runCommand() {
        this.logEdit.setVisibility(View.GONE);
        // getDuration is in milliseconds, and dividing by 1000.0f gives seconds; for example,
        // 12500 becomes 12.5.
        FfmpegCommand.FfmpegCommandBuilder ffmpegCommandBuilder = new FfmpegCommand.FfmpegCommandBuilder(this.videoView.getDuration() / 1000.0f);
        ffmpegCommandBuilder.addInput(this.inputPath);
        String params = this.paramsEdit.getText().toString().trim();
        if (TextUtils.isEmpty(params)) {
            Toast.makeText(activity, activity.getString(R.string.str_custom_err1), Toast.LENGTH_SHORT).show();
            return;
        }
        // Tokens are taken as option/value pairs; a trailing single token is added alone
        String[] tokens = params.split("\\s+");
        // Pairing is purely positional. For example, "-vf scale=320:240 -an" gives
        // addOption("-vf", "scale=320:240"); i then jumps to 1 and the loop's increment takes it
        // to 2, where "-an" has no partner and goes to addArg.
        for (int i = 0; i < tokens.length; i++) {
            int next = i + 1;
            if (next < tokens.length) {
                ffmpegCommandBuilder.addOption(tokens[i], tokens[next]);
                i = next;
            } else {
                ffmpegCommandBuilder.addArg(tokens[i]);
            }
        }
        FfmpegCommand command = ffmpegCommandBuilder.build(this.outputPath, this.title);
        // The task's two listeners are SaveDoneCallback, which also receives the trimmed params
        // text rather than the tokens, and CustomToolErrorListener.
        UploadTask uploadTask = new UploadTask(this.activity, new SaveDoneCallback(this, params), null, new CustomToolErrorListener(this));
        uploadTask.run(command, this.outputPath, R.string.title_cutsize);
    }

    private void setupHistoryPopup() {
        View popupView = this.activity.getLayoutInflater().inflate(R.layout.history_cmd_popup, null, false);
        // The popup spans the full screen width and is 250 dp tall, converted to pixels for the
        // current density.
        int width = DimenUtils.getScreenWidth(this.activity);
        int height = DimenUtils.dpToPx(this.activity.getResources(), 250);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.itemPicker);
        // Loads every saved command, newest first; this list becomes the adapter's backing data.
        this.historyCmds = new Select().from(HistoryCmdModel.class).orderBy("create_at desc").execute();
        this.historyAdapter = new HistoryCmdAdapter(this.activity, this.historyCmds);
        this.historyAdapter.setListener(new HistoryItemSelectListener(this));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(this.historyAdapter);
        // The final false makes the popup non-focusable; with outside touch enabled and the
        // background drawable set below, a tap elsewhere can dismiss it.
        this.historyPopup = new PopupWindow(popupView, width, height, false);
        this.historyPopup.setOutsideTouchable(true);
        this.historyPopup.setTouchable(true);
        this.historyPopup.setBackgroundDrawable(new ColorDrawable());
        this.historyPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    private void setupSaveDialog() {
        // The dialog is built once and reused; isInputValid and SaveCustomToolListener read its
        // name and description fields.
        this.saveDialog = AppUtils.showCustomDialog(
                this.activity,
                R.layout.custom_tool_popup,
                R.id.saveBtn,
                new SaveCustomToolListener(this));
    }

    private void setupAnimation() {
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(
                AnimationUtils.loadAnimation(this.activity, R.anim.slide_in_bottom));
        layoutAnimationController.setDelay(0.1f);
        layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
    }

    /**
     * Returns true only when both name and description are non-empty after trimming. The name is
     * checked first, so when both are empty only the name message is shown.
     */
    final boolean isInputValid() {
        String name = ((EditText) this.saveDialog.findViewById(R.id.nameTv))
                .getText().toString().trim();
        String desc = ((EditText) this.saveDialog.findViewById(R.id.descTv))
                .getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activity, activity.getString(R.string.str_valid_custom_name_empty), Toast.LENGTH_LONG).show();
            return false;
        } else if (!TextUtils.isEmpty(desc)) {
            return true;
        } else {
            Toast.makeText(activity, activity.getString(R.string.str_valid_custom_desc_empty), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    @Override
    public void onAttachTarget(EditTarget editTarget) {
        super.onAttachTarget(editTarget);
        // outputPath is derived from inputPath and used as the output passed to build and run.
        this.outputPath = buildOutputPath(this.inputPath);
    }
}
