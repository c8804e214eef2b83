package com.evrelix.telreno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.tiles.billing.TilesRepository;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import prefs.PreferenceUtils;

public class AppStartTest extends AppTest {

    /** Runs main-thread work until the condition holds; the billing work runs on GlobalScope. */
    private static boolean idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        await(condition);
        return condition.getAsBoolean();
    }

    @Test
    public void appStartsUnpaidAndAReportedPurchaseMakesItPremium() throws Exception {
        TelreNoApp app = (TelreNoApp) RuntimeEnvironment.getApplication();
        TilesRepository repository = TelreNoApp.getRepository(app);

        // Billing connects, refreshes purchases (none) and loads prices, which the repository caches.
        assertTrue(idleUntil(() -> PreferenceUtils.getDefaultPreferences(app).contains("sku_cache_price_premium")));
        // Checked only after the price cache appears, by which point the purchase refresh that
        // found none has run.
        assertFalse(repository.premiumState.getValue());

        // The store reports a purchase; the app sees it when it comes to the foreground.
        BillingClient.purchases.add(new Purchase(
                "{\"productId\":\"premium\",\"purchaseToken\":\"t1\",\"purchaseState\":0,\"acknowledged\":false}", ""));
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        assertTrue(idleUntil(() -> repository.premiumState.getValue()));
        // Index 0 is the purchase added above, since the earlier refresh found none.
        assertTrue(BillingClient.purchases.get(0).isAcknowledged());
    }
}
