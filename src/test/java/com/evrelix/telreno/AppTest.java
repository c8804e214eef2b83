package com.evrelix.telreno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.shortcut.HapticFeedback;
import com.android.billingclient.api.BillingClient;
import com.evrelix.billing.Billing;
import com.evrelix.telreno.app.controller.ads.InterstitialManager;
import com.evrelix.telreno.room.AppDatabase;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import interstitial.Interstitial;
import java.util.function.BooleanSupplier;
import manager.CustomTileRepository;
import manager.TileStorage;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Base of the app's tests: the app's singletons outlive a test, so each test clears them after itself. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One per test instance; Robolectric gives each test a fresh Application, which is why the
     * singletons below must not keep an earlier one.
     */
    protected final Application context = RuntimeEnvironment.getApplication();

    @After
    public void clearSingletons() throws Exception {
        // The database singleton is private, so it is reached by reflection; it is closed before
        // being dropped so the next test opens its own.
        Field database = AppDatabase.class.getDeclaredField("instance");
        database.setAccessible(true);
        if (database.get(null) != null) ((AppDatabase) database.get(null)).close();
        database.set(null, null);
        CustomTileRepository.instance = null;
        // A later test's ON_RESUME would reach this Billing too, and it acknowledges the store's shared purchases.
        if (Billing.instance != null) ProcessLifecycleOwner.get().getLifecycle().removeObserver(Billing.instance);
        Billing.instance = null;
        HapticFeedback.instance = null;
        TileStorage.instance = null;
        // The billing stub's purchase list is static, and premiumUserIsAskedNoAd adds to it.
        BillingClient.purchases.clear();
        InterstitialManager.instance = null;
        // Each test starts from a countdown of 1, whatever an earlier test left.
        InterstitialManager.requestsUntilShown = 1;
        Interstitial.requests.clear();
    }

    /** Room refuses the main thread: runs a job on another one. */
    public static <T> T offMain(Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    /** Runs the main looper until done (background coroutines get a few seconds). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms give up after about 5 s even if done never holds, so callers assert
        // after waiting.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs whatever the last round posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
    /** A package with the given label, not yet installed. */
    protected static PackageInfo newPackage(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // A non-localized label is read as is, with no resources behind it.
        info.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    /** Installs an app with a launcher activity, as the package manager would list it. */
    public void install(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.installPackage(newPackage(pkg, label));
        pm.setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER activity is what lets getLaunchIntentForPackage find the app.
        pm.addActivityIfNotPresent(launcher);
        pm.addIntentFilterForActivity(launcher, filter);
    }
}
