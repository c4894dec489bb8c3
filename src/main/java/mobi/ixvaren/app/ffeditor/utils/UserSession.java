/*
 * Keeps one process-wide UserSession whose id is read from the user_session preferences, or
 * created as a 32-character hex UUID without dashes and saved there on first use.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's user id for the server (favourites, feedback): made once, kept in preferences.
 */
public class UserSession {
    private static UserSession instance;
    private final String id;

    private UserSession(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
        String saved = prefs.getString("user_id", null);
        if (saved == null) {
            saved = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("user_id", saved).apply();
        }
        id = saved;
    }

    /**
     * Synchronized so that two first calls cannot build two instances; the application context is
     * used so the static field holds no Activity.
     */
    public static synchronized UserSession getInstance(Context context) {
        if (instance == null) {
            instance = new UserSession(context.getApplicationContext());
        }
        return instance;
    }

    public String getId() {
        return id;
    }
}
