/*
 * A broadcast receiver that answers two tile-request actions and sends tile updates to two
 * companion packages. For a single-tile request, onReceive loads the class named in an extra, maps
 * QsTile1 through QsTile30 to indices 0 to 29, and launches a TileRequestCoroutine with that
 * index. The all-tiles action launches an AllTilesRequestCoroutine instead, and both coroutines
 * get the context and this receiver. sendTileUpdate finds which of the two packages are installed
 * and sends each one its own explicit broadcast carrying the bundle.
 */
package com.evrelix.telreno.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evrelix.telreno.R;
import com.evrelix.telreno.tiles.QsTile1;
import com.evrelix.telreno.tiles.QsTile10;
import com.evrelix.telreno.tiles.QsTile11;
import com.evrelix.telreno.tiles.QsTile12;
import com.evrelix.telreno.tiles.QsTile13;
import com.evrelix.telreno.tiles.QsTile14;
import com.evrelix.telreno.tiles.QsTile15;
import com.evrelix.telreno.tiles.QsTile16;
import com.evrelix.telreno.tiles.QsTile17;
import com.evrelix.telreno.tiles.QsTile18;
import com.evrelix.telreno.tiles.QsTile19;
import com.evrelix.telreno.tiles.QsTile2;
import com.evrelix.telreno.tiles.QsTile20;
import com.evrelix.telreno.tiles.QsTile21;
import com.evrelix.telreno.tiles.QsTile22;
import com.evrelix.telreno.tiles.QsTile23;
import com.evrelix.telreno.tiles.QsTile24;
import com.evrelix.telreno.tiles.QsTile25;
import com.evrelix.telreno.tiles.QsTile26;
import com.evrelix.telreno.tiles.QsTile27;
import com.evrelix.telreno.tiles.QsTile28;
import com.evrelix.telreno.tiles.QsTile29;
import com.evrelix.telreno.tiles.QsTile3;
import com.evrelix.telreno.tiles.QsTile30;
import com.evrelix.telreno.tiles.QsTile4;
import com.evrelix.telreno.tiles.QsTile5;
import com.evrelix.telreno.tiles.QsTile6;
import com.evrelix.telreno.tiles.QsTile7;
import com.evrelix.telreno.tiles.QsTile8;
import com.evrelix.telreno.tiles.QsTile9;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import tilerequests.AllTilesRequestCoroutine;
import tilerequests.TileRequestCoroutine;

import util.ActivityUtils;
import util.ErrorLogger;

import kotlinx.coroutines.GlobalScope;

public final class TileBroadcastManager extends BroadcastReceiver {

    /**
     * Returns quietly on a null bundle or when neither package is installed; showErrorToast only
     * decides whether a send failure also shows a toast.
     */
    public final void sendTileUpdate(Bundle bundle, boolean showErrorToast, Context context) {
        if (bundle == null) return;

        // The update is only broadcast to the companion apps that are installed
        boolean isMiuiInstalled = true;
        // getPackageInfo throws NameNotFoundException when the package is absent, which is the
        // only path that clears the flag; any other exception propagates to the caller.
        try {
            context.getPackageManager().getPackageInfo("com.example.miui", 0);
        } catch (PackageManager.NameNotFoundException e) {
            isMiuiInstalled = false;
        }
        boolean isBottomQuickSettingsInstalled = true;
        try {
            context.getPackageManager().getPackageInfo("com.example.bottomquicksettings", 0);
        } catch (PackageManager.NameNotFoundException e) {
            isBottomQuickSettingsInstalled = false;
        }
        // With no recipient, no Intent is built at all.
        if (!isMiuiInstalled && !isBottomQuickSettingsInstalled) return;
        try {
            if (isMiuiInstalled) {
                // setPackage makes the broadcast explicit, so only that package receives it; each
                // package gets a separate Intent with the same action and bundle.
                context.sendBroadcast(
                        new Intent("com.example.telreno.TILE_UPDATED")
                                .putExtra("com.example.telreno.EXTRA_BUNDLE", bundle)
                                .setPackage("com.example.miui")
                );
            }
            // If the first send throws, this second send is skipped, because both sends share one
            // try block.
            if (isBottomQuickSettingsInstalled) {
                context.sendBroadcast(
                        new Intent("com.example.telreno.TILE_UPDATED")
                                .putExtra("com.example.telreno.EXTRA_BUNDLE", bundle)
                                .setPackage("com.example.bottomquicksettings")
                );
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from either send is logged, and the toast uses the
            // error_icon_too_large string; the method still returns normally.
            ErrorLogger.log(e);
            if (showErrorToast) {
                ActivityUtils.showToast(context, context.getString(R.string.error_icon_too_large));
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents or actions are ignored silently, as are actions other than the two handled
        // below.
        if(intent == null) return;
        String action = intent.getAction();
        if(action == null) return;

        if(action.equals("com.example.telreno.REQUEST_TILE")) {
            String componentName = intent.getStringExtra("com.example.telreno.TILE_EXTRA_COMPONENT_NAME");
            // A missing or empty extra is logged, and no coroutine is launched.
            if(componentName == null || componentName.isEmpty()) {
                ErrorLogger.log(new Exception("componentName is null when requesting tile"));
                return;
            }

            Class QsTileClass = null;
            try {
                // The extra must be a fully qualified class name; Class.forName also initializes
                // the class, and an unknown name is logged and the request dropped.
                QsTileClass = Class.forName(componentName);
            } catch (ClassNotFoundException e) {
                ErrorLogger.log(e);
                return;
            }

            int tileIndex = -1;
            // Compares against each tile class in turn, e.g. QsTile12 gives index 11; any other
            // class leaves tileIndex at -1.
            if(QsTileClass.equals(QsTile1.class)) {
                tileIndex = 0;
            } else if(QsTileClass.equals(QsTile2.class)) {
                tileIndex = 1;
            } else if(QsTileClass.equals(QsTile3.class)) {
                tileIndex = 2;
            } else if(QsTileClass.equals(QsTile4.class)) {
                tileIndex = 3;
            } else if(QsTileClass.equals(QsTile5.class)) {
                tileIndex = 4;
            } else if(QsTileClass.equals(QsTile6.class)) {
                tileIndex = 5;
            } else if(QsTileClass.equals(QsTile7.class)) {
                tileIndex = 6;
            } else if(QsTileClass.equals(QsTile8.class)) {
                tileIndex = 7;
            } else if(QsTileClass.equals(QsTile9.class)) {
                tileIndex = 8;
            } else if(QsTileClass.equals(QsTile10.class)) {
                tileIndex = 9;
            } else if(QsTileClass.equals(QsTile11.class)) {
                tileIndex = 10;
            } else if(QsTileClass.equals(QsTile12.class)) {
                tileIndex = 11;
            } else if(QsTileClass.equals(QsTile13.class)) {
                tileIndex = 12;
            } else if(QsTileClass.equals(QsTile14.class)) {
                tileIndex = 13;
            } else if(QsTileClass.equals(QsTile15.class)) {
                tileIndex = 14;
            } else if(QsTileClass.equals(QsTile16.class)) {
                tileIndex = 15;
            } else if(QsTileClass.equals(QsTile17.class)) {
                tileIndex = 16;
            } else if(QsTileClass.equals(QsTile18.class)) {
                tileIndex = 17;
            } else if(QsTileClass.equals(QsTile19.class)) {
                tileIndex = 18;
            } else if(QsTileClass.equals(QsTile20.class)) {
                tileIndex = 19;
            } else if(QsTileClass.equals(QsTile21.class)) {
                tileIndex = 20;
            } else if(QsTileClass.equals(QsTile22.class)) {
                tileIndex = 21;
            } else if(QsTileClass.equals(QsTile23.class)) {
                tileIndex = 22;
            } else if(QsTileClass.equals(QsTile24.class)) {
                tileIndex = 23;
            } else if(QsTileClass.equals(QsTile25.class)) {
                tileIndex = 24;
            } else if(QsTileClass.equals(QsTile26.class)) {
                tileIndex = 25;
            } else if(QsTileClass.equals(QsTile27.class)) {
                tileIndex = 26;
            } else if(QsTileClass.equals(QsTile28.class)) {
                tileIndex = 27;
            } else if(QsTileClass.equals(QsTile29.class)) {
                tileIndex = 28;
            } else if(QsTileClass.equals(QsTile30.class)) {
                tileIndex = 29;
            }

            // -1 means the class loaded but is not one of the thirty tiles, so the request is
            // logged instead of launched.
            if(tileIndex == -1) {
                ErrorLogger.log(new Exception("Class with componentName not found"));
            } else {
                // GlobalScope ties the coroutine to no lifecycle, so it keeps running after
                // onReceive returns. With the empty context and CoroutineStart.DEFAULT, it is
                // scheduled at once on the default dispatcher.
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TileRequestCoroutine(context, tileIndex, this));
            }
        } else if(action.equals("com.example.telreno.REQUEST_TILE_ALL")) {
            // Needs no extras; this coroutine gets the context and this receiver but no tile
            // index.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AllTilesRequestCoroutine(context, this));
        }
    }
}
