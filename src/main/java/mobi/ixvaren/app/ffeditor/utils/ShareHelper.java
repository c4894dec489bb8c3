package mobi.ixvaren.app.ffeditor.utils;

import android.app.Activity;
import android.content.Intent;

public class ShareHelper {
    /**
     * Offers text to the apps that take shared plain text.
     */
    public static void share(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
