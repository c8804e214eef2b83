/*
 * Application subclass that, in onCreate, builds one AppContainer holding a process-wide Billing
 * and a TilesRepository. Both are driven by GlobalScope and by a FeatureFlags built on that same
 * scope. Other code reaches the repository through the static getRepository, which works only
 * after onCreate has assigned appContainer. Once the container exists, onCreate registers Billing
 * with the process lifecycle, gives the ConsentManager singleton its context and preference file,
 * and publishes an AdNetwork description in AdNetworkRegistry.
 */
package com.evrelix.telreno;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.evrelix.billing.Billing;

import app.ads.AdNetwork;
import app.ads.AdNetworkRegistry;
import app.ads.ConsentManager;

import app.shortcut.FeatureFlags;

import app.tiles.billing.SettingsHolder;
import app.tiles.billing.TilesRepository;

import config.BillingConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;

import prefs.PreferenceUtils;

public final class TelreNoApp extends Application {
    /**
     * Null until onCreate runs; getRepository throws while it is still unset.
     */
    public AppContainer appContainer;

    /**
     * Inner (non-static) class, so it reads the enclosing TelreNoApp for its context and passes
     * that app to the Billing constructor.
     */
    public final class AppContainer {

        public final Billing billing;
        public final TilesRepository repository;

        /**
         * Reads two preference stores, reuses or creates the shared Billing, then builds the
         * repository on top of it; featureFlags and coroutineScope go straight to the repository
         * and to Billing.
         */
        public AppContainer(FeatureFlags featureFlags, CoroutineScope coroutineScope) {
            Context applicationContext = TelreNoApp.this.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            SharedPreferences defaultPreferences = PreferenceUtils.getDefaultPreferences(applicationContext);
            Context applicationContext2 = TelreNoApp.this.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext2, "applicationContext");
            // The default and ad preference stores are fetched separately, and both are handed to
            // the repository.
            SharedPreferences adPreferences = PreferenceUtils.getAdPreferences(applicationContext2);

            // The Billing.Companion object serves as the monitor for the creation lock below.
            Billing.Companion lock = Billing.Companion;
            BillingConfig config = BillingConfig.INSTANCE;
            String base64PublicKey = BillingConfig.PUBLIC_KEY;
            List<String> skuList = TilesRepository.SKUS;
            List<String> oldSkuList = TilesRepository.FALLBACK_SKUS;
            HashSet<String> consumables = TilesRepository.DONATE_SKUS;
            // Fails fast when PUBLIC_KEY is null, before any Billing is created.
            Intrinsics.checkNotNullParameter(base64PublicKey, "base64PublicKey");

            // Double-checked locking: the unlocked read skips the lock once Billing.instance is
            // set, and the second read inside the lock keeps two threads from each building a
            // Billing. If an instance already exists, it is reused, and the key, SKU lists and
            // scope gathered above are ignored.
            Billing billing = Billing.instance;
            if (billing == null) {
                synchronized (lock) {
                    billing = Billing.instance;
                    if (billing == null) {
                        billing = new Billing(TelreNoApp.this, base64PublicKey, coroutineScope, skuList, oldSkuList, consumables, true, null);
                        Billing.instance = billing;
                    }
                }
            }

            this.billing = billing;
            // SettingsHolder and the repository receive the same Billing instance.
            SettingsHolder dataSource = new SettingsHolder(billing);
            this.repository = new TilesRepository(billing, dataSource, coroutineScope, defaultPreferences, adPreferences, featureFlags);
        }
    }

    public static final TilesRepository getRepository(Application application) {
        // The cast throws ClassCastException if the Application passed in is not a TelreNoApp.
        AppContainer appContainer = ((TelreNoApp)application).appContainer;
        if (appContainer == null) {
            // Kotlin's helper throws UninitializedPropertyAccessException here, so throw null is
            // not reached.
            Intrinsics.throwUninitializedPropertyAccessException("appContainer");
            throw null;
        }
        return appContainer.repository;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // GlobalScope is not tied to any component's lifecycle; this one scope instance goes both
        // to FeatureFlags and to the container.
        GlobalScope globalScope = GlobalScope.INSTANCE;
        FeatureFlags featureFlags = new FeatureFlags(globalScope);
        // The container must exist before the observer line below, which reads its billing field.
        AppContainer container = this.appContainer = new AppContainer(featureFlags, globalScope);
        // Registers Billing as a lifecycle observer on the process lifecycle, so it follows that
        // lifecycle and not any one activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(container.billing);

        ConsentManager instance = ConsentManager.getInstance();
        // Throws NullPointerException if getInstance returns null, before any field is set.
        Objects.requireNonNull(instance);
        instance.context = getApplicationContext();
        // Consent choices go to a private preference file whose name comes from the
        // gdpr_preference_file string resource.
        instance.preferences = getSharedPreferences(getString(R.string.gdpr_preference_file), Context.MODE_PRIVATE);

        // Describes the ad network by name, privacy policy link and the ads consent-type string
        // resource.
        AdNetwork adNetwork = new AdNetwork(this, "AdMob", "https://policies.google.com/privacy", R.string.gdpr_type_ads, true);
        adNetwork.consentRequired = true;
        adNetwork.learnMoreUrl = "https://support.google.com/admob/answer/9012903";
        // Static field, so a later assignment replaces this network for every reader.
        AdNetworkRegistry.network = adNetwork;

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_ads);
        new ArrayList<>();

        getString(R.string.gdpr_type_cloud_database);
        new ArrayList<>();

        getString(R.string.gdpr_type_crash);
        new ArrayList<>();

        getString(R.string.gdpr_type_analytics);
        new ArrayList<>();

        getString(R.string.gdpr_type_notifications);
        new ArrayList<>();

        getString(R.string.gdpr_type_analytics);
        new ArrayList<>();

        getString(R.string.gdpr_type_crash);
        new ArrayList<>();

        getString(R.string.gdpr_type_crash);
        new ArrayList<>();

        getString(R.string.gdpr_type_analytics);
        new ArrayList<>();

        getString(R.string.gdpr_type_analytics);
        new ArrayList<>();

        getString(R.string.gdpr_type_notifications);
        new ArrayList<>();

        getString(R.string.gdpr_type_authorization);
        new ArrayList<>();

        getString(R.string.gdpr_type_notifications);
        new ArrayList<>();
    }

}
