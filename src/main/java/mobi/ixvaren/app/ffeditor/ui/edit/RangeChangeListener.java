/*
 * Keeps a CutController's cut range in step with its RangeSeekBar. Bar values are relative to the
 * scrolled timeline window, so each callback first turns them into absolute positions with
 * offsetMs. It then reacts to the touch phase: a press pauses, a drag seeks to the held thumb and
 * a release seeks to the range start. Last, it refreshes the dragged thumb's label and the clip
 * length label.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.util.Log;
import android.view.MotionEvent;

import java.util.Locale;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.video.RangeSeekBar;

class RangeChangeListener implements
        RangeSeekBar.OnRangeSeekBarChangeListener {
    private final CutController owner;

    RangeChangeListener(CutController controller) {
        this.owner = controller;
    }

    @Override
    public void onRangeChanged(RangeSeekBar bar, long minValue, long maxValue,
                               int action, boolean isMin,
                               RangeSeekBar.Thumb pressedThumb) {
        Log.d(CutController.TAG, "-----minValue----->>>>>>" + minValue);
        Log.d(CutController.TAG, "-----maxValue----->>>>>>" + maxValue);
        // With offsetMs 20000 and minValue 3000, leftProgress becomes 23000 ms into the whole
        // video.
        owner.leftProgress = owner.offsetMs + minValue;
        owner.rightProgress = owner.offsetMs + maxValue;
        Log.d(CutController.TAG, "-----leftProgress----->>>>>>" + owner.leftProgress);
        Log.d(CutController.TAG, "-----rightProgress----->>>>>>" + owner.rightProgress);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.d(CutController.TAG, "-----ACTION_DOWN---->>>>>>");
                // A press only pauses; isScrolling stays false until the thumb actually moves.
                owner.isScrolling = false;
                owner.pauseVideo();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(CutController.TAG, "-----ACTION_MOVE---->>>>>>");
                owner.isScrolling = true;
                // While dragging, the preview frame follows whichever thumb is held, so the user
                // sees the exact cut point.
                owner.videoView.seekTo((int) (pressedThumb == RangeSeekBar.Thumb.MIN ?
                        owner.leftProgress : owner.rightProgress));
                break;
            case MotionEvent.ACTION_UP:
                Log.d(CutController.TAG, "-----ACTION_UP--leftProgress--->>>>>>"
                        + owner.leftProgress);
                owner.isScrolling = false;
                // On release, playback always returns to the range start, even if the end thumb
                // was dragged.
                owner.videoView.seekTo((int) owner.leftProgress);
                break;
            default:
                break;
        }
        // Labels use the window-relative minValue and maxValue, not leftProgress. Only the label
        // of the dragged thumb is rewritten.
        if (pressedThumb == RangeSeekBar.Thumb.MIN) {
            owner.startLabel.setText(owner.activity.getText(R.string.str_start)
                    + mobi.ixvaren.app.lib.AppUtils.formatTime((int) (minValue / 1000))
                    + String.format(Locale.US, ".%03d", minValue % 1000));
        } else {
            owner.endLabel.setText(owner.activity.getText(R.string.str_end)
                    + mobi.ixvaren.app.lib.AppUtils.formatTime((int) (maxValue / 1000))
                    + String.format(Locale.US, ".%03d", maxValue % 1000));
        }

        // Length is shown as whole seconds plus the millisecond remainder, so a range of 2500 to
        // 7750 gives 5250, shown as formatTime(5) + ".250".
        owner.clipTimeLabel.setText(owner.activity.getText(R.string.str_clip_time)
                + mobi.ixvaren.app.lib.AppUtils.formatTime((int) ((maxValue - minValue) / 1000))
                + String.format(Locale.US, ".%03d", (maxValue - minValue) % 1000));
    }
}
