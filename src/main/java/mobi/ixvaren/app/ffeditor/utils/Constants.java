/*
 * Shared constants kept as interface fields, which makes them implicitly public, static and final.
 * One is a palette of 33 color resource IDs, the other a list of four site identifier strings.
 */
package mobi.ixvaren.app.ffeditor.utils;

import java.util.Arrays;
import java.util.List;

import mobi.drs.app.R;

public interface Constants {
    /**
     * Only the array reference is final; its elements can still be reassigned.
     */
    int[] colorResIds = new int[] {
            R.color.white,
            R.color.gray,
            R.color.darkgray,
            R.color.black,
            R.color.red,
            R.color.orangered,
            R.color.orange,
            R.color.yellow,
            R.color.green,
            R.color.blue,
            R.color.antiquewhite,
            R.color.tomato,
            R.color.wheat,
            R.color.warning_stroke_color,
            R.color.thistle,
            R.color.teal,
            R.color.tan,
            R.color.steelblue,
            R.color.silver,
            R.color.springgreen,
            R.color.slateblue,
            R.color.sienna,
            R.color.royalblue,
            R.color.purple,
            R.color.pink,
            R.color.orchid,
            R.color.navy,
            R.color.lime,
            R.color.maroon,
            R.color.ivory,
            R.color.fuchsia,
            R.color.darkred,
            R.color.cyan
    };

    /**
     * Raw List from Arrays.asList, so it has a fixed size: set works, but add and remove throw.
     */
    List supportedSites = Arrays.asList(
        "bilibili",
        "youku",
        "tenvideo2",
        "blob"
    );
}
