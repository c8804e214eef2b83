/*
 * Callback object for ShortcutFolderSetupActivity that serves two roles. As a dialog click
 * listener it opens PurchasePremiumActivity for a result and closes the dialog. As a LiveData
 * observer it turns off the activity's interstitial ads once a purchased value of true arrives.
 */
package tile.shortcutfolder;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.evrelix.telreno.R;
import com.evrelix.telreno.app.controller.ads.InterstitialManager;
import com.evrelix.telreno.app.ui.home.MainActivity;
import com.evrelix.telreno.app.ui.premium.PurchasePremiumActivity;
import com.evrelix.telreno.app.ui.shortcutfolder.ShortcutFolderSetupActivity;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseCallbacks implements AbstractDialog.OnClickListener, Observer {

    public final ShortcutFolderSetupActivity activity;

    @Override
    public void onClick(DialogInterface dialogHolder, int i) {
        ShortcutFolderSetupActivity activity = this.activity;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent intent = new Intent(activity, PurchasePremiumActivity.class);
        intent.putExtra("extra_slide_from", 1);
        // The result comes back to the activity under the request code
        // MainActivity.REQUEST_PREMIUM.
        activity.startActivityForResult(intent, MainActivity.REQUEST_PREMIUM);
        // Must run right after starting the activity so the slide-up animation applies to that
        // transition.
        activity.overridePendingTransition(R.anim.activity_slide_up_start_enter, R.anim.activity_slide_up_start_exit);
        dialogHolder.dismiss();
    }

    @Override
    public void onChanged(Object obj) {
        ShortcutFolderSetupActivity activity = this.activity;
        // A non-Boolean value would throw ClassCastException here, and a null value fails the
        // check below.
        Boolean bool = (Boolean) obj;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullExpressionValue(bool, "purchased");
        // A false value is ignored; this observer only deactivates interstitials and never turns
        // them back on.
        if (bool) {
            InterstitialManager interstitialManager = activity.interstitialManager;
            // interstitialManager must be set before a true value is delivered, or the observer
            // throws.
            if (interstitialManager != null) {
                interstitialManager.deactivate();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("interstitialManager");
                throw null;
            }
        }
    }

    public PurchaseCallbacks(ShortcutFolderSetupActivity shortcutFolderSetupActivity, int i) {
        this.activity = shortcutFolderSetupActivity;
    }

}
