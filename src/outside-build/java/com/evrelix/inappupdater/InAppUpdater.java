/*
 * Wraps the Play Core AppUpdateManager created for an activity. The constructor requests update
 * info once and keeps that Task. queueUpdateCheck adds a success listener to it that calls
 * checkForUpdates, which only logs the available version code, the availability and whether an
 * immediate update is allowed. The register and unregister methods attach and detach a listener
 * that copies each install status into state, and onDestroy detaches it. fetchUpdateInfo and
 * queueUpdateCheck read the static instance field, so that field must be set first.
 */
package com.evrelix.inappupdater;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import java.lang.ref.WeakReference;

import l4.y3_2;

public final class InAppUpdater implements LifecycleObserver {
    /**
     * Static reference read by fetchUpdateInfo and queueUpdateCheck; both throw while it is null.
     */
    public static InAppUpdater instance;

    /**
     * Result of the single update-info request made in the constructor; listeners added later all
     * attach to this one task.
     */
    public final Task<AppUpdateInfo> appUpdateInfo;
    public final AppUpdateManager appUpdateManager;
    public final InstallStateUpdatedListener installStateListener = (InstallStateUpdatedListener) new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            // Runs for each install state update while registered and keeps only the latest
            // status.
            state = installState.installStatus();
        }
    };

    /**
     * Holds 0 until the first install state update arrives, since int fields start at zero.
     */
    public int state;

    public InAppUpdater(Activity activity) {
        new WeakReference<>(activity);
        AppUpdateManager create = AppUpdateManagerFactory.create(activity);
        this.appUpdateManager = create;
        y3_2.b(create, "appUpdateManager");
        Task appUpdateInfo = create.getAppUpdateInfo();
        y3_2.b(appUpdateInfo, "appUpdateManager.appUpdateInfo");
        this.appUpdateInfo = appUpdateInfo;
    }

    /**
     * Only logs and starts no update flow. Example output after the first line:
     * updateAvailability: 2, then on the next line immediateAllowed: true.
     */
    public final void checkForUpdates() {
        Log.d("InAppUpdater", "Checking for updates");
        ((Task) this.appUpdateInfo).addOnSuccessListener((OnSuccessListener) new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public final void onSuccess(AppUpdateInfo appUpdateInfo) {
                Log.d("InAppUpdater", "Available version code: " + appUpdateInfo.availableVersionCode());
                int updateAvailability = appUpdateInfo.updateAvailability();
                // 1 is the immediate update type
                boolean isImmediateUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(1);
                StringBuilder sb = new StringBuilder();
                sb.append("updateAvailability: ");
                sb.append(updateAvailability);
                sb.append('\n');
                sb.append("immediateAllowed: ");
                sb.append(isImmediateUpdateAllowed);
                Log.d("InAppUpdater", sb.toString());
            }
        });
    }

    public final void fetchUpdateInfo() {
        InAppUpdater inAppUpdater = instance;
        if (inAppUpdater == null) {
            // Either y3_2.i() throws or throw null does, so the method stops when instance is
            // null.
            y3_2.i();
            throw null;
        }
        AppUpdateManager appUpdateManager2 = inAppUpdater.appUpdateManager;
        if (appUpdateManager2 == null) {
            y3_2.i();
            throw null;
        }
        // Starts a fresh request on the static instance's manager, not on this object's, and hands
        // the result to a listener that does nothing.
        appUpdateManager2.getAppUpdateInfo().addOnSuccessListener((OnSuccessListener) EmptySuccessListener.INSTANCE);
    }

    public final void queueUpdateCheck() {
        InAppUpdater inAppUpdater = instance;
        if (inAppUpdater == null) {
            y3_2.i();
            throw null;
        }
        // Only the static instance's manager is checked, but the listener below goes on this
        // object's own stored task.
        if (inAppUpdater.appUpdateManager == null) {
            y3_2.i();
            throw null;
        }
        ((Task) this.appUpdateInfo).addOnSuccessListener((OnSuccessListener) new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public final void onSuccess(AppUpdateInfo appUpdateInfo) {
                // 2: update available, 1: immediate update type
                if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
                    // Calls checkForUpdates, which adds one more listener to the same task.
                    InAppUpdater.this.checkForUpdates();
                }
            }
        });
    }

    public final void registerInstallListener() {
        AppUpdateManager appUpdateManager2 = this.appUpdateManager;
        // Unlike unregisterInstallListener, a null manager here throws instead of being skipped.
        if (appUpdateManager2 != null) {
            appUpdateManager2.registerListener(this.installStateListener);
        } else {
            y3_2.i();
            throw null;
        }
    }

    public final void unregisterInstallListener() {
        InstallStateUpdatedListener installStateUpdatedListener;
        AppUpdateManager appUpdateManager2 = this.appUpdateManager;
        // Both fields are checked, and the log line is written only when a listener was actually
        // unregistered.
        if (!(appUpdateManager2 == null || (installStateUpdatedListener = this.installStateListener) == null)) {
            appUpdateManager2.unregisterListener(installStateUpdatedListener);
            Log.d("InAppUpdater", "Unregistered the install state listener");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        unregisterInstallListener();
    }

    public static final class EmptySuccessListener<ResultT> implements OnSuccessListener<AppUpdateInfo> {
        /**
         * Shared stateless instance; its onSuccess ignores the update info.
         */
        public static final EmptySuccessListener INSTANCE = new EmptySuccessListener<>();

        @Override
        public final void onSuccess(AppUpdateInfo appUpdateInfo) {
        }

    }

}
