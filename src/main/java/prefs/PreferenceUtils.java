/*
 * Opens the app's two SharedPreferences stores: the package's default one, and a separate private
 * file for ad settings.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public final class PreferenceUtils {

    public static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Ad and consent settings, kept in their own private file. */
    public static SharedPreferences getAdPreferences(Context context) {
        return context.getSharedPreferences("ad_preferences", Context.MODE_PRIVATE);
    }
}
