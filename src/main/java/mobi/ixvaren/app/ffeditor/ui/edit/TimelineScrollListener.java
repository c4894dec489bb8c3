/*
 * Turns horizontal scrolling of a CutController's thumbnail timeline into a new time offset.
 * Scroll state changes toggle isScrolling, and playback is paused once a real drag has begun.
 * onScrolled ignores moves smaller than scrollThreshold and converts the scroll position to
 * offsetMs through msPerPixel. It then shifts the selected range by that offset, seeks to the new
 * start and rewrites both labels. lastScrollX and scrollMoved live on the owner and carry over
 * between calls.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import mobi.drs.app.R;
import mobi.ixvaren.app.lib.DimenUtils;

class TimelineScrollListener extends RecyclerView.OnScrollListener {
    private final CutController owner;

    TimelineScrollListener(CutController owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Log.d(CutController.TAG, "-------newState:>>>>>" + newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            owner.isScrolling = false;
        } else {
            owner.isScrolling = true;
            // Pauses only if the last onScrolled call counted as a real move, so a touch without
            // movement leaves playback running.
            if (owner.scrollMoved && owner.videoView != null && owner.videoView.isPlayingVideo()) {
                owner.pauseVideo();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Cleared first, and set again only for an accepted move away from the start position.
        owner.isScrolling = false;

        int scrollX = owner.computeScrollX();
        // Moves under scrollThreshold since the last accepted position are ignored. lastScrollX is
        // left unchanged on this return, so small moves add up until they pass the threshold.
        if (Math.abs(owner.lastScrollX - scrollX) < owner.scrollThreshold) {
            owner.scrollMoved = false;
            return;
        }
        owner.scrollMoved = true;

        Log.d(CutController.TAG, "-------scrollX:>>>>>" + scrollX);
        // At a scroll position of minus 35 dp the timeline sits at its start, so the offset is 0.
        if (scrollX == -DimenUtils.dpToPx(owner.activity.getResources(), 35)) {
            owner.offsetMs = 0;
        } else {
            if (owner.videoView != null && owner.videoView.isPlayingVideo()) {
                owner.pauseVideo();
            }

            owner.isScrolling = true;

            // With 35 dp equal to 105 px, a scrollX of 295 and 50 ms per pixel, offsetMs is 400 ×
            // 50 = 20000.
            owner.offsetMs = (long) (
                    owner.msPerPixel * (DimenUtils.dpToPx(owner.activity.getResources(), 35) + scrollX));
            Log.d(CutController.TAG, "-------scrollPos:>>>>>" + owner.offsetMs);

            // The bar's selection keeps its place in the window, so the absolute range moves with
            // the offset.
            owner.leftProgress = owner.rangeBar.getSelectedMinValue() + owner.offsetMs;
            owner.rightProgress =
                    owner.rangeBar.getSelectedMaxValue() + owner.offsetMs;

            Log.d(CutController.TAG, "-------leftProgress:>>>>>" + owner.leftProgress);
            owner.videoView.seekTo((int) owner.leftProgress);

            // Shows whole seconds plus the millisecond remainder, so 1050 ms becomes
            // formatTime(1) + ".050".
            owner.startLabel.setText(owner.activity.getText(R.string.str_start) + mobi.ixvaren.app.lib.AppUtils.formatTime((int) owner.leftProgress / 1000) + String.format(Locale.US, ".%03d", owner.leftProgress % 1000));
            owner.endLabel.setText(owner.activity.getText(R.string.str_end) + mobi.ixvaren.app.lib.AppUtils.formatTime((int) owner.rightProgress / 1000) + String.format(Locale.US, ".%03d", owner.rightProgress % 1000));

        }
        // Only accepted moves reach here, which makes this the reference point for the next
        // threshold check.
        owner.lastScrollX = scrollX;
    }
}
