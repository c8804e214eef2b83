package com.evrelix.telreno.app.ui.premium;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.tiles.billing.TilesRepository;

import com.android.billingclient.api.BillingClient;
import com.evrelix.telreno.AppTest;
import com.evrelix.telreno.TelreNoApp;

import java.lang.reflect.Field;

import org.junit.Before;

/** Base of the billing tests: Billing, the store's purchases and the process lifecycle outlive a test. */
abstract class BillingTest extends AppTest {
    protected TilesRepository repository;

    /** Earlier tests' singletons cleared; a fresh Billing, the only one the process lifecycle reaches, with no purchases in the store; prices loaded. */
    @Before
    public void freshBilling() throws Exception {
        clearSingletons();
        BillingClient.purchases.clear();
        Field registry = ProcessLifecycleOwner.class.getDeclaredField("mRegistry");
        registry.setAccessible(true);
        // A new process registry drops the observers of earlier tests' Billing instances, so only
        // the one created next gets lifecycle events.
        registry.set(ProcessLifecycleOwner.get(), new LifecycleRegistry(ProcessLifecycleOwner.get()));
        // Re-running the application's onCreate builds the fresh Billing on the new registry.
        context.onCreate();
        repository = TelreNoApp.getRepository(context);
        // The test waits until every product has details and the donate_large price is cached.
        await(() -> repository.billing.getSkuDetailsFlows().values().stream().allMatch(details -> details.getValue() != null)
                && repository.privPrefs.contains("sku_cache_price_donate_large"));
    }

    /** The app comes to the foreground (Billing refreshes purchases), then goes back, as the next test expects. */
    static void comeToForeground() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // ON_STOP leaves the registry in CREATED, so the next ON_RESUME is a new event.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
}
