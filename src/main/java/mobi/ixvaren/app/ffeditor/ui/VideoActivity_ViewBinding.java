/*
 * Binds VideoActivity's views with ButterKnife. Each id is looked up in the source view, cast
 * where the activity has a field of that type, and stored on the target. Clickable views also get
 * a DebouncingOnClickListener that calls the matching activity handler. A missing id, or a view of
 * the wrong type, makes the lookup throw with the description string given. The views that get
 * click listeners are also kept in private fields.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.views.BarrageView;
import mobi.ixvaren.app.ffeditor.views.CircleRelativeLayout;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class VideoActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields and handlers are filled in; it is set once in the constructor and
     * never replaced.
     */
    private VideoActivity target;

    /**
     * Each of these holds the same view instance that received a click listener in the
     * constructor.
     */
    private View videoView;
    private View playImageView;
    private View toolBtnView;
    private View styleBtnView;
    private View exportBtnView;
    private View localBtnView;
    private View fabView;
    private View linkBtnView;
    private View imgBtnView;
    private View gifBtnView;

    /**
     * source must be an inflated layout that contains every id used below. Fields on the target
     * are only usable once this constructor has returned.
     */
    public VideoActivity_ViewBinding(VideoActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so an error for a missing view says
        // what needed it.
        view = Utils.findRequiredView(source, R.id.uVideoView, "field 'mVideoView' and method 'onVideoClick'");
        target.mVideoView = Utils.castView(view, R.id.uVideoView, "field 'mVideoView'", CustVideoView.class);
        videoView = view;
        // The debouncing listener drops a click that arrives before the previous debounced click
        // has been handled, so a quick double tap reaches onVideoClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoClick();
            }
        });
        // Views with no handler use findRequiredViewAsType, which does the lookup and the cast in
        // one call.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // actBar and openArea stay typed as plain View, so no cast is made for them.
        target.actBar = Utils.findRequiredView(source, R.id.actBar, "field 'actBar'");
        target.childbar = Utils.findRequiredViewAsType(source, R.id.childBar, "field 'childbar'", ViewGroup.class);
        target.rootBar = Utils.findRequiredViewAsType(source, R.id.rootBar, "field 'rootBar'", ViewGroup.class);
        target.openArea = Utils.findRequiredView(source, R.id.openArea, "field 'openArea'");
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", ViewGroup.class);
        // The tool, style and export buttons bound here are the ones whose backgrounds the popup
        // dismiss listeners reset to module_selector.
        view = Utils.findRequiredView(source, R.id.toolBtn, "field 'toolBtn' and method 'onToolClick'");
        target.toolBtn = Utils.castView(view, R.id.toolBtn, "field 'toolBtn'", TextView.class);
        toolBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.styleBtn, "field 'styleBtn' and method 'onStyleClick'");
        target.styleBtn = Utils.castView(view, R.id.styleBtn, "field 'styleBtn'", TextView.class);
        styleBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStyleClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.exportBtn, "field 'exportBtn' and method 'onExport'");
        target.exportBtn = Utils.castView(view, R.id.exportBtn, "field 'exportBtn'", TextView.class);
        exportBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExport();
            }
        });
        view = Utils.findRequiredView(source, R.id.playImage, "field 'playImage' and method 'onPlayImageClick'");
        target.playImage = Utils.castView(view, R.id.playImage, "field 'playImage'", ImageView.class);
        playImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayImageClick();
            }
        });
        target.videoProgressBarParent = Utils.findRequiredView(source, R.id.videoProgressBarParent, "field 'videoProgressBarParent'");
        target.currTimeTv = Utils.findRequiredViewAsType(source, R.id.currTimeTv, "field 'currTimeTv'", TextView.class);
        target.totalTimeTv = Utils.findRequiredViewAsType(source, R.id.totalTimeTv, "field 'totalTimeTv'", TextView.class);
        target.videoSeekbar = Utils.findRequiredViewAsType(source, R.id.videoSeekbar, "field 'videoSeekbar'", SeekBar.class);
        target.barrageView = Utils.findRequiredViewAsType(source, R.id.bv, "field 'barrageView'", BarrageView.class);
        // fab is cast to CircleRelativeLayout, so the layout must use that view type under this id
        // or the cast fails at bind time.
        view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
        target.fab = Utils.castView(view, R.id.fab, "field 'fab'", CircleRelativeLayout.class);
        fabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabClick();
            }
        });
        target.fabImg = Utils.findRequiredViewAsType(source, R.id.fabImg, "field 'fabImg'", ImageView.class);
        // The local, image, link and gif buttons have no field on the activity, so only their
        // click handlers are wired and each description names just the method.
        view = Utils.findRequiredView(source, R.id.localBtn, "method 'onOpenLocal'");
        localBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenLocal();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgBtn, "method 'onOpenImg'");
        imgBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenImg();
            }
        });
        view = Utils.findRequiredView(source, R.id.linkBtn, "method 'onLink'");
        linkBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLink();
            }
        });
        view = Utils.findRequiredView(source, R.id.gifBtn, "method 'onOpenGif'");
        gifBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenGif();
            }
        });
    }

    @Override
    public void unbind() {
        // Nothing is released here.
    }
}
