/*
 * Wraps the private "userdata" preferences, storing a rating-done flag, a consent flag and session
 * statistics. All writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.belmevel.facecam2;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
    SharedPreferences prefs;

    UserPrefs(Context context) {
        prefs = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
    }

    void setRatingDone(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ratingDone", value);
        editor.apply();
    }

    boolean isRatingDone() {
        return prefs.getBoolean("ratingDone", false);
    }

    /**
     * On the first call count goes from 0 to 1 and "first" is set to now. Later calls only bump
     * the count and "last". A stored first time of 0 is treated as never set.
     */
    public int recordSession() {
        int count = prefs.getInt("session", 0);
        long firstTime = prefs.getLong("first", 0);
        SharedPreferences.Editor editor = prefs.edit();
        count++;
        editor.putInt("session", count);
        long now = System.currentTimeMillis();
        if (firstTime == 0) {
            editor.putLong("first", now);
        }
        editor.putLong("last", now);
        editor.apply();
        return count;
    }


    void setConsent(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("consent", value);
        editor.apply();
    }

    boolean hasConsent() {
        return prefs.getBoolean("consent", false);
    }
}
