package mobi.ixvaren.app.ffeditor.utils;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class AnimUtils {

    /** The endless wiggle of a tool icon in edit mode, degrees either way. */
    public static Animation getEditAnimation(int degrees) {
        RotateAnimation anim = new RotateAnimation(-degrees, degrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(120);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        return anim;
    }
}
