/*
 * Shows keyframe statistics on the keyframe controller and sizes its interval seek bar around the
 * keyframe interval it detected.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;

class KeyframeSeekListener implements KeyframeProcessor.ResultListener {
    final KeyframeController controller;

    KeyframeSeekListener(KeyframeController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(int frameCount, int keyframeCount, int frameRate, int keyInterval) {
        // A zero interval leaves the statistics untouched, and the label shows the controller's
        // previous keyInterval with a "GoP:" prefix.
        if (keyInterval != 0) {
            controller.infoText.setText(String.format(controller.activity.getResources().getString(R.string.str_keyframe_info), frameCount, keyframeCount, frameRate));
            controller.keyIntervalText.setText("" + keyInterval);
            controller.keyInterval = keyInterval;
            // Intervals of 10 or more get a maximum of 1.5 times the interval, e.g. 30 gives 45;
            // smaller intervals get a fixed maximum of 15.
            if (controller.keyInterval >= 10) {
                controller.intervalSeek.setMax((int) (keyInterval * 1.5));
            } else {
                controller.intervalSeek.setMax(15);
            }
            controller.intervalSeek.setProgress(keyInterval);
            controller.keyIntervalText.setText("" + keyInterval);
        } else {
            controller.keyIntervalText.setText("GoP:" + controller.keyInterval);
        }

    }}
