/*
 * Keeps one interstitial ad preloaded and decides when it may be shown. getInstance builds a
 * shared manager once and attaches it to each activity; loadAd starts a request whose callback
 * stores the ad in interstitialAd with adListener set on it. showAd passes through a chain of
 * gates: feature flag, skipped-request count, active state, first-tile setup, premium, ad
 * readiness and a 30-second spacing. Showing and dismissing write the time to default preferences
 * for the spacing check, and a dismissal drops the spent ad and starts the next load. Destroying
 * an observed activity, or a cached premium flag, turns the manager off.
 */
package com.evrelix.telreno.app.controller.ads;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import base.BaseActivity;

import ads.AdLoadError;
import ads.AdRequestSpec;
import ads.AdShowError;
import ads.FullScreenAdCallback;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.evrelix.telreno.TelreNoApp;

import app.shortcut.FeatureFlags;

import interstitial.Interstitial;
import interstitial.InterstitialLoadCallback;

import kotlin.jvm.internal.Intrinsics;

import logging.DebugLog;

import prefs.PreferenceUtils;
import util.ErrorLogger;

public final class InterstitialManager implements LifecycleEventObserver {
    /**
     * Minimum gap between shows in seconds; showAd multiplies it by 1000 to compare it with
     * milliseconds.
     */
    private static final int MIN_INTERVAL_INTERSTITIAL_SECONDS = 30;

    /**
     * Set only by getInstance and kept for the life of the process, so one manager serves every
     * activity.
     */
    public static InterstitialManager instance;

    public final Context appContext;

    public final String adUnitId;
    public boolean personalizedAds;

    /**
     * True from the start of a request until its callback runs; it stops loadAd from starting a
     * second request at the same time.
     */
    public boolean isLoadingAd;
    public boolean isActive;

    /**
     * The ad ready to show, or null if none has loaded yet or the last one was dismissed.
     */
    public Interstitial interstitialAd;
    public final FullScreenAdCallback adListener;

    public final FeatureFlags featureFlags;

    // How many times a show has been requested with no ad being shown.
    public static int requestsUntilShown = 1;

    public InterstitialManager(final BaseActivity activity, String adUnitId, boolean personalizedAds) {
        this.adUnitId = adUnitId;
        this.personalizedAds = personalizedAds;

        // The application context, not the activity, is kept because the manager lives on in a
        // static field after the activity is gone.
        appContext = activity.getApplicationContext();
        isActive = true;

        featureFlags = TelreNoApp.getRepository(activity.getApplication()).featureFlags;

        adListener = new FullScreenAdCallback() {

            @Override
            public void onAdDismissed() {
                // Record the time.

                long showTime = System.currentTimeMillis();
                // onAdShowed writes this key too, so the 30-second gap counts from whichever of
                // the two events came last.
                PreferenceUtils.getDefaultPreferences(appContext).edit().putLong("last_interstitial_ad_show_time", showTime).apply();

                // The shown ad is spent; preload the next ad.
                interstitialAd = null;
                loadAd();
            }

            @Override
            public void onAdFailedToShow(AdShowError adError) {
                // The failure is only logged; interstitialAd stays set, so the next showAd tries
                // the same ad again.
                ErrorLogger.logException(new Exception("onAdFailedToShowFullScreenContent code: " + adError.code));
            }

            @Override
            public void onAdImpression() {
                // Code to be invoked when an impression is recorded for an ad.
                Intrinsics.checkNotNullParameter("Ad impression", "message");
            }

            @Override
            public void onAdShowed() {
                long showTime = System.currentTimeMillis();
                PreferenceUtils.getDefaultPreferences(appContext).edit().putLong("last_interstitial_ad_show_time", showTime).apply();
            }
        };

        // With premium cached, the manager starts off and does not observe this activity.
        if (PreferenceUtils.getDefaultPreferences(activity).getBoolean("is_premium_cached", false)) {
            deactivate();
        } else {
            activity.getLifecycle().addObserver(this);
        }
    }

    /**
     * The shared instance, made on first use with the cached personalised-ads choice, attached to
     * this activity.
     */
    public static InterstitialManager getInstance(BaseActivity activity) {
        // The personalised-ads choice is read only here; later calls do not read the preference
        // again.
        if (instance == null) {
            instance = new InterstitialManager(activity, "ca-app-pub-0000000000000000/0000000000", PreferenceUtils.getDefaultPreferences(activity).getBoolean("personalized_ads_cached", true));
        }
        // Runs on every call, so each new activity gets observed; for a new instance the
        // constructor has already registered this one.
        instance.attach(activity);
        return instance;
    }

    /**
     * Follows this activity's lifecycle from now on and turns the manager back on, unless premium
     * is cached.
     */
    public final void attach(BaseActivity activity) {
        if (PreferenceUtils.getDefaultPreferences(activity).getBoolean("is_premium_cached", false)) {
            deactivate();
        } else {
            isActive = true;
            activity.getLifecycle().addObserver(this);
        }
    }

    public final void loadAd() {
        if (isLoadingAd) {
            return;
        }
        if (!isActive) {
            return;
        }
        if (!featureFlags.shouldShowInterstitials()) {
            return;
        }

        isLoadingAd = true;

        AdRequestSpec.Builder builder = new AdRequestSpec.Builder();
        // Without consent, the AdMob adapter extra npa=1 asks for non-personalised ads.
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtras(AdMobAdapter.class, extras);
        }

        Interstitial.load(appContext, adUnitId, new AdRequestSpec(builder), new InterstitialLoadCallback() {
            @Override
            public void onLoadFailed(AdLoadError adError) {
                Intrinsics.checkNotNullParameter("Ad request failed: " + adError.message, "message");

                // Clearing the flag is the only retry path: nothing reloads here, and the next
                // showAd or loadAd starts a new request.
                isLoadingAd = false;
                interstitialAd = null;
            }

            @Override
            public void onLoaded(Object ad) {
                isLoadingAd = false;
                interstitialAd = (Interstitial) ad;

                // Without this listener, show and dismiss would record no time and no next ad
                // would be preloaded.
                interstitialAd.setCallback(adListener);
            }
        });
    }

    /**
     * Returns true only when show was called; every declined case returns false.
     */
    public final boolean showAd(BaseActivity activity) {
        if (!featureFlags.shouldShowInterstitials()) {
            return false;
        }

        // The counter is static and shared. Starting at 1, the first call drops it to 0 and
        // returns false; every later call passes this check, since nothing here raises it again.
        if (requestsUntilShown > 0) {
            requestsUntilShown--;
            Intrinsics.checkNotNullParameter("Not showing ad. numShowRequestsUntilShown=" + requestsUntilShown, "message");

            return false;
        }

        if (!isActive) { return false; }
        // The default is true, so ads stay blocked until the first-tile setup has stored false.
        if (PreferenceUtils.getDefaultPreferences(appContext).getBoolean("is_setting_up_first_tile", true)) { return false; }
        // Premium is checked again on every show, so a purchase made after attach still turns the
        // manager off.
        if (PreferenceUtils.getDefaultPreferences(appContext).getBoolean("is_premium_cached", false)) {
            deactivate();
            return false;
        }

        Interstitial interstitial = interstitialAd;
        // No ad and no request pending: this call starts a load and declines to show.
        if (interstitial == null && !isLoadingAd) {
            loadAd();
            return false;
        }
        if (interstitial == null && isLoadingAd) {
            return false;
        }

        long nowMs = System.currentTimeMillis();
        // A default of 0 makes the gap huge when no ad has been shown, so the first show passes
        // the spacing check.
        long prevMs = PreferenceUtils.getDefaultPreferences(appContext).getLong("last_interstitial_ad_show_time", 0);

        long msSincePrev = nowMs - prevMs;

        // Example: the last show was 12,500 ms ago; 12500 < 30000, so it logs 12 seconds since the
        // last show and returns false.
        if (msSincePrev < (MIN_INTERVAL_INTERSTITIAL_SECONDS * 1000)) {
            DebugLog.log("\n" +
                            "                Not showing interstitial. Not enough time has passed since last ad.\n" +
                            "                Seconds since last: " + (msSincePrev / 1000) + "\n" +
                            "                Seconds since last required to show: " + MIN_INTERVAL_INTERSTITIAL_SECONDS + "\n" +
                            "                "
            );

            return false;
        }

        // interstitialAd is not cleared here; onAdDismissed clears it and reloads.
        interstitial.show(activity);
        return true;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(event, "event");

        // Only ON_DESTROY acts; every other event is ignored.
        switch(event) {
            case ON_DESTROY: {
                deactivate();
                break;
            }
            default: {}
        }
    }

    /**
     * Turns the manager off until attach turns it on again; meanwhile loadAd and showAd do
     * nothing. A load already in flight can still set interstitialAd later.
     */
    public final void deactivate() {
        // Clearing isLoadingAd lets a loadAd after attach start a new request even if the old one
        // never reports back.
        isLoadingAd = false;
        isActive = false;
    }
}
