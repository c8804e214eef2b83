/*
 * Static helpers for an activity or context: short toasts, long snackbars, opening a URL in a
 * viewing activity, dp-to-pixel conversion and the store page of the app's own package.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

public final class ActivityUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Activity activity, String message) {
        // The snackbar attaches to the activity's content view, so the activity's content must
        // already be set.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** dp to pixels on the context's screen. */
    public static float dpToPx(Context context, float dp) {
        // With density 2.0, 16 dp gives 32 px; the result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The app's own store listing. */
    public static void openStorePage(Activity activity) {
        // The id is the running package name, so the link follows the package the app is installed
        // under.
        openUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }
}
