/*
 * Reads when the app was first installed on this device, using the package manager and falling
 * back to zero on failure.
 */
package app.migration;

import android.content.Context;
import android.content.pm.PackageManager;

import kotlin.jvm.internal.Intrinsics;
import util.ErrorLogger;

public final class AppInstallTime {
    /**
     * Returns firstInstallTime in epoch milliseconds for the app's own package. A null context
     * fails the Kotlin null check before any lookup.
     */
    public static final long getAppInstallTime(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
            return 0L;
        }
    }
}
