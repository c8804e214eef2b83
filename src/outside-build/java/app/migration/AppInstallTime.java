package app.migration;

import android.content.Context;
import android.content.pm.PackageManager;

import checks.KotlinIntrinsics;
import util.ErrorLogger;

public final class AppInstallTime {
    /**
     * Returns first install time in milliseconds, or 0 after logging when the package is not
     * found.
     */
    public static final long getAppInstallTime(Context context) {
        KotlinIntrinsics.checkParameterNotNull(context, "context");
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo("com.sampledev.telreno", 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
            return 0L;
        }
    }
}
