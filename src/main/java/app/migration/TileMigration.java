/*
 * Performs a one-time move of tiles stored as a JSON array in preferences into TileEntity records
 * saved by a coroutine. A preference flag gates the whole run. An install-versus-update check can
 * skip the copy for upgraded installs. Old tiles are parsed through the TileStorage singleton,
 * converted field by field, then handed to MigrateTilesTaskKt.migrateTilesTask with the callback.
 * The method returns before that save finishes.
 */
package app.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

import app.adapter.TileData;
import app.data.tiles.TileEntity;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import manager.TileStorage;
import org.json.JSONArray;
import org.json.JSONObject;
import util.ErrorLogger;
import prefs.PreferenceUtils;

public final class TileMigration {

    /**
     * Returns true only when conversion was launched. It returns false when the flag was already
     * set or when the app has not been updated since install.
     */
    public static final boolean migrateTilesToRoom(Context context, TileMigration.MigrationCallback onComplete) {
        boolean migrationNeeded = false;
        // A missing version key reads as 36, so a device with no stored version goes through the
        // update check below.
        int oldVersion = PreferenceUtils.getDefaultPreferences(context).getInt("key_app_version_code", 36);
        SharedPreferences preferences = PreferenceUtils.getDefaultPreferences(context);

        if (!preferences.getBoolean("has_migrated_to_room", false)) {
            // The flag is written before any work, so the migration is attempted at most once.
            // This holds even when the update check below returns early or parsing fails.
            preferences.edit().putBoolean("has_migrated_to_room", true).apply();

            // Only stored versions above 14 are checked. A stored version of 10, for example,
            // skips the check and always migrates.
            if (oldVersion > 14) {
                boolean appUpdated;
                try {
                    long time = AppInstallTime.getAppInstallTime(context);
                    PackageManager packageManager = context.getPackageManager();
                    long lastUpdateTime = packageManager.getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
                    // Equal install and update times mean the app was never updated since install,
                    // so there is nothing old to migrate.
                    appUpdated = (time != lastUpdateTime);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    appUpdated = false;
                }

                if (!appUpdated) return migrationNeeded;
            }

            // TileStorage is created lazily with the application context, so the singleton does
            // not hold on to the caller's context.
            if (TileStorage.instance == null) {
                Context appContext = context.getApplicationContext();
                TileStorage.instance = new TileStorage(appContext);
            }

            LinkedList<TileData> oldTiles = new LinkedList<TileData>();
            TileStorage storage = TileStorage.instance;
            Objects.requireNonNull(storage);

            // Load old tiles from SharedPreferences
            String tilesJson = storage.preferences.getString("key_tiles", "");

            if (tilesJson != null && !tilesJson.isEmpty()) {
                try {
                    JSONArray arr = new JSONArray(tilesJson);

                    for (int i = 0; i < arr.length(); ++i) {
                        JSONObject tileObject = arr.getJSONObject(i);
                        // Entries that fromJson cannot map return null and are skipped, as are
                        // tiles whose key is null or empty.
                        TileData tile = storage.fromJson(tileObject);
                        if (tile == null) continue;

                        if (tile.key != null && !tile.key.isEmpty()) {
                            oldTiles.add(tile);
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            // Convert the old tile states into entities
            ArrayList<TileEntity> newTiles = new ArrayList<>();

            for (TileData oldTile : oldTiles) {
                String key = oldTile.key;
                // These null checks throw if a collected tile has a null name, click URI or
                // package name, which aborts the migration after the flag is already set.
                Intrinsics.checkNotNullExpressionValue(key, "state.mKey");
                String name = oldTile.name;
                Intrinsics.checkNotNullExpressionValue(name, "state.mName");
                // The old showAsEnabled value feeds the entity's activated argument, and
                // isActiveLocal feeds enabled.
                boolean activated = oldTile.showAsEnabled;
                boolean enabled = oldTile.isActiveLocal;
                int type = oldTile.tileType;
                String clickAction = oldTile.clickIntentUri;
                Intrinsics.checkNotNullExpressionValue(clickAction, "state.mClickIntentUri");
                boolean vibrate = oldTile.vibrateOnTouch;
                boolean colorActive = oldTile.useColoredIcon;
                String appPackage = oldTile.packageName;
                Intrinsics.checkNotNullExpressionValue(appPackage, "state.mPackageName");
                int pos = oldTile.position;

                newTiles.add(
                        new TileEntity(
                                key,
                                name,
                                activated,
                                enabled,
                                type,
                                clickAction,
                                vibrate,
                                colorActive,
                                appPackage,
                                pos,
                                false,
                                1024
                        )
                );
            }

            // Save the entities in the background using a coroutine
            // Saving runs on the default dispatcher; this method returns before it completes.
            BuildersKt.launch(
                    GlobalScope.INSTANCE,
                    Dispatchers.getMain(),
                    CoroutineStart.DEFAULT,
                    (scope, continuation) -> MigrateTilesTaskKt.migrateTilesTask(onComplete, context, newTiles, continuation)
            );

            migrationNeeded = true;
        }

        return migrationNeeded;
    }

    /**
     * Callback passed through to the save task, for notice when migration ends.
     */
    public interface MigrationCallback {
        void onFinished();
    }
}
