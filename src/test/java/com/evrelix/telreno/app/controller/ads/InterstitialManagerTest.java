package com.evrelix.telreno.app.controller.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.shortcut.InstalledAppsLoader;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.evrelix.telreno.TelreNoApp;
import com.evrelix.telreno.app.ui.edittile.EditTileActivity;
import com.evrelix.telreno.app.ui.home.MainActivity;
import interstitial.Interstitial;
import java.util.function.BooleanSupplier;
import manager.CustomTileRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prefs.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceUtils.getDefaultPreferences(context);

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The app comes to the foreground, so Billing refreshes the purchases. */
    static void foreground() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Before
    public void freshProcess() throws Exception {
        InterstitialManager.instance = null;
        InterstitialManager.requestsUntilShown = 1;
        Interstitial.requests.clear();
        InstalledAppsLoader.instance = null;
        CustomTileRepository.instance = null;
        // Billing outlives a test: the store holds nothing, and the app has cached that.
        BillingClient.purchases.clear();
        foreground();
        await(() -> prefs.contains("is_premium_cached") && !prefs.getBoolean("is_premium_cached", true));
    }

    /** Opens the editor, then leaves it. */
    void openAndLeaveEditor() {
        ActivityController<EditTileActivity> editor = Robolectric.buildActivity(EditTileActivity.class,
                new Intent(context, EditTileActivity.class)).setup();
        assertFalse(editor.get().isFinishing());
        editor.pause().stop().destroy();
    }

    @Test
    public void freeUserPastTheFirstRequestAsksForAnAdAndGoesOnWithoutOne() {
        prefs.edit().putBoolean("is_setting_up_first_tile", false).apply();

        openAndLeaveEditor();
        assertEquals(0, Interstitial.requests.size());

        openAndLeaveEditor();
        assertEquals(1, Interstitial.requests.size());
        assertNull(InterstitialManager.instance.interstitialAd);
        assertFalse(InterstitialManager.instance.isLoadingAd);
    }

    @Test
    public void premiumUserIsAskedNoAd() throws Exception {
        prefs.edit().putBoolean("is_setting_up_first_tile", false).apply();
        BillingClient.purchases.add(new Purchase(
                "{\"productId\":\"premium\",\"purchaseToken\":\"t1\",\"purchaseState\":0,\"acknowledged\":true}", ""));
        foreground();
        await(() -> prefs.getBoolean("is_premium_cached", false));

        openAndLeaveEditor();
        openAndLeaveEditor();
        assertEquals(0, Interstitial.requests.size());
        BillingClient.purchases.clear();
    }

    @Test
    public void consentChosenOnTheMainScreenIsReadByTheInterstitials() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("personalized_ads_cached", true));
        main.pause().stop().destroy();

        openAndLeaveEditor();
        assertFalse(InterstitialManager.instance.personalizedAds);
    }
}
