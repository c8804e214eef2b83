/*
 * Groups four deferred actions on the main activity behind one Runnable, chosen by the type given
 * at construction. Type 0 opens the app's system settings page, 1 runs the consent check, 2
 * records the help view and shows the tile guides, and any other value shows the tile guides. Both
 * guide branches pass the current shown flag and then set it, so the guides call can tell the
 * first showing from later ones.
 */
package app.tiles;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.home.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainActionRunnable implements Runnable {
    public final int type;
    public final MainActivity activity;

    public MainActionRunnable(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                // Opens the system app details screen
                Activity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "$activity");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package scheme plus this app's package name builds the URI that tells the
                // settings screen which app to show.
                intent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                mainActivity.startActivity(intent);
                return;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.checkConsent();
                return;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                View findViewById = mainActivity.findViewById(R.id.help);
                Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.help)");
                // The help view is stored before showTileGuides runs, so that call can find it on
                // the activity.
                mainActivity.helpActionView = findViewById;
                // Passes the previous menuGuidesShown value before setting it, so only the first call
                // sees false.
                mainActivity.showTileGuides(mainActivity.menuGuidesShown);
                mainActivity.menuGuidesShown = true;
                return;
            }
            default: {
                // This uses guidesShown, a flag separate from menuGuidesShown, so each of the two
                // guide paths keeps its own first-time state.
                MainActivity mainActivity = this.activity;
                mainActivity.showTileGuides(mainActivity.guidesShown);
                mainActivity.guidesShown = true;
                return;
            }
        }
    }
}
