/*
 * Checks when leaving the tile editor asks for an interstitial ad, by counting entries in the
 * static Interstitial.requests list and reading fields of InterstitialManager.instance after each
 * visit. Setup waits until is_premium_cached has been written and requires it to be false, so each
 * test begins as a free user. One test makes the user premium with a stored purchase and a process
 * pause and resume. Another records an ads-consent answer on the main screen and checks that the
 * editor's manager reads it.
 */
package com.evrelix.telreno.app.controller.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.evrelix.telreno.AppTest;
import com.evrelix.telreno.app.ui.edittile.EditTileActivity;
import com.evrelix.telreno.app.ui.home.MainActivity;
import interstitial.Interstitial;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prefs.PreferenceUtils;

public class InterstitialManagerTest extends AppTest {
    private final SharedPreferences prefs = PreferenceUtils.getDefaultPreferences(context);

    @Before
    public void billingAnswered() throws Exception {
        // Clears the app loader singleton so it is rebuilt with this test's context.
        InstalledAppsLoader.instance = null;
        // Waits for the key to be written; the default of true in the check below means a missing
        // key would fail rather than pass.
        await(() -> prefs.contains("is_premium_cached"));
        assertFalse(prefs.getBoolean("is_premium_cached", true));
    }

    /** Opens the editor, then leaves it. */
    void openAndLeaveEditor() {
        ActivityController<EditTileActivity> editor = Robolectric.buildActivity(EditTileActivity.class,
                new Intent(context, EditTileActivity.class)).setup();
        assertFalse(editor.get().isFinishing());
        // Request counts are read only after this full pause, stop and destroy.
        editor.pause().stop().destroy();
    }

    @Test
    public void freeUserPastTheFirstRequestAsksForAnAdAndGoesOnWithoutOne() {
        // Starts the free-user tests past first-tile setup.
        prefs.edit().putBoolean("is_setting_up_first_tile", false).apply();

        openAndLeaveEditor();
        assertEquals(0, Interstitial.requests.size());

        openAndLeaveEditor();
        // Counts build up over visits: 0 after the first, 1 after the second.
        assertEquals(1, Interstitial.requests.size());
        // No ad came back, and the manager holds none and is not still loading, so the editor goes
        // on without one.
        assertNull(InterstitialManager.instance.interstitialAd);
        assertFalse(InterstitialManager.instance.isLoadingAd);
    }

    @Test
    public void premiumUserIsAskedNoAd() throws Exception {
        prefs.edit().putBoolean("is_setting_up_first_tile", false).apply();
        BillingClient.purchases.add(new Purchase(
                "{\"productId\":\"premium\",\"purchaseToken\":\"t1\",\"purchaseState\":0,\"acknowledged\":true}", ""));
        // The app comes to the foreground, so Billing refreshes the purchases.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // ON_PAUSE comes first, since a registry that is already resumed would not deliver a
        // second ON_RESUME.
        process.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        await(() -> prefs.getBoolean("is_premium_cached", false));
        assertTrue(prefs.getBoolean("is_premium_cached", false));

        openAndLeaveEditor();
        openAndLeaveEditor();
        // The two visits that give one request for a free user give none here.
        assertEquals(0, Interstitial.requests.size());
    }

    @Test
    public void consentChosenOnTheMainScreenIsReadByTheInterstitials() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the click's queued work so the consent answer is written before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("personalized_ads_cached", true));
        main.pause().stop().destroy();

        openAndLeaveEditor();
        assertFalse(InterstitialManager.instance.personalizedAds);
    }
}
