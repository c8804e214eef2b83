/*
 * One object serves four callback roles for the main activity: a rating-dialog threshold callback,
 * a dialog button that opens the premium purchase screen, a single-button dialog that opens a
 * store listing, and an observer of purchase state. The observer asks the repository's billing
 * object whether the state counts as premium. It then cancels everything pending on the activity's
 * handler, shows or hides the premium menu entry, and triggers the consent check for unpurchased
 * users. Only the single-button dialog callback reads type; the others behave the same for any
 * type.
 */
package app.tiles;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Observer;

import app.tiles.billing.TilesRepository;

import com.google.android.material.navigation.NavigationView;
import com.evrelix.billing.Billing;
import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.home.MainActivity;
import com.evrelix.telreno.app.ui.premium.PurchasePremiumActivity;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.codemybrainsout.ratingdialog.RatingDialog;

import databinding.MainBinding;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import util.ActivityUtils;

public final class MainListener implements AbstractDialog.OnClickListener, MaterialDialog.SingleButtonCallback, RatingDialog.Builder.RatingThresholdClearedListener, Observer {
    public final int type;
    public final MainActivity activity;

    public MainListener(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public void onThresholdCleared(RatingDialog dialog, float rating, boolean flag) {
        // The dialog is dismissed first, then a message is shown and the app's store page is
        // opened so the user can leave the rating there.
        Activity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        dialog.dismiss();
        ActivityUtils.showMessage(mainActivity, mainActivity.getString(R.string.now_rate_in_play_store));
        ActivityUtils.openStorePage(mainActivity);
    }

    @Override
    public void onClick(DialogInterface dialogHolder, int which) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // The result returns to the activity under REQUEST_PREMIUM. The extra value 1 is handed to
        // the purchase screen as is.
        Intent intent = new Intent(mainActivity, PurchasePremiumActivity.class);
        intent.putExtra("extra_slide_from", 1);
        mainActivity.startActivityForResult(intent, MainActivity.REQUEST_PREMIUM);
        // This is called right after startActivityForResult, so the slide-up animation applies to
        // that transition.
        mainActivity.overridePendingTransition(R.anim.activity_slide_up_start_enter, R.anim.activity_slide_up_start_exit);
        dialogHolder.dismiss();
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        // Type 1 opens one store listing; every other type, including 0, opens the other.
        switch (this.type) {
            case 1: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                dialog.dismiss();
                ActivityUtils.openUrl(mainActivity, "https://play.google.com/store/apps/details?id=com.example.bottomquicksettings");
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                dialog.dismiss();
                ActivityUtils.openUrl(mainActivity, "https://play.google.com/store/apps/details?id=com.example.miui");
                return;
            }
        }
    }

    @Override
    public void onChanged(Object obj) {
        MainActivity mainActivity = this.activity;
        // The cast assumes the observed data holds Billing.SkuState values; any other type throws
        // ClassCastException.
        Billing.SkuState skuState = (Billing.SkuState) obj;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        MainViewModel mainViewModel = mainActivity.viewModel;
        // viewModel and binding are late-initialised on the activity. If the observer fires before
        // they are set, an uninitialised-property exception is thrown.
        if (mainViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(skuState, "purchaseState");
        Intrinsics.checkNotNullParameter(skuState, "skuState");
        TilesRepository repository = mainViewModel.repository;
        Objects.requireNonNull(repository);
        Intrinsics.checkNotNullParameter(skuState, "skuState");
        boolean isPremium = repository.billing.isPremiumState(skuState);
        // Passing null drops every pending callback and message on the handler, whatever posted
        // them.
        mainActivity.handler.removeCallbacksAndMessages(null);
        MainBinding binding = mainActivity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((NavigationView) binding.navigationView).getMenu().findItem(R.id.nav_premium).setVisible(!isPremium);
        // Consent is checked only when the state is not premium and is exactly UNPURCHASED; other
        // non-premium states skip it.
        if (!isPremium && skuState == Billing.SkuState.UNPURCHASED) {
            mainActivity.checkConsent();
        }
    }
}
