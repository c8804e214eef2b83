/*
 * Writes debug messages to the Android log under the tag TelreNo.
 */
package logging;

import android.util.Log;

/**
 * Debug messages.
 */
public final class DebugLog {

    public static void log(String message) {
        Log.d("TelreNo", message);
    }
}
