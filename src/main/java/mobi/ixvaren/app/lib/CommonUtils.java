/*
 * Converts milliseconds to whole seconds, dropping the remainder, before formatting.
 */
package mobi.ixvaren.app.lib;

public class CommonUtils {

    /** Milliseconds as "mm:ss". */
    public static String formatTime(int ms) {
        return AppUtils.formatTime(ms / 1000);
    }
}
