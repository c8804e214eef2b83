/*
 * For each broadcast it receives, whatever its action, it runs the tile migration to Room with the
 * given context and a null second argument.
 */
package com.evrelix.telreno.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import app.migration.TileMigration;

public final class UpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        TileMigration.migrateTilesToRoom(context, null);
    }
}
