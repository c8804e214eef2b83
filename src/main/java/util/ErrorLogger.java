/*
 * Writes a throwable with its stack trace to the Android error log, tag TelreNo; logException
 * makes the same call.
 */
package util;

import android.util.Log;

/**
 * Logs non-fatal errors.
 */
public final class ErrorLogger {

    public static void log(Throwable throwable) {
        Log.e("TelreNo", throwable.toString(), throwable);
    }

    public static void logException(Throwable throwable) {
        log(throwable);
    }
}
