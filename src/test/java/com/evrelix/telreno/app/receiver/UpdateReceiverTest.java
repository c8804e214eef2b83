/*
 * Checks that ACTION_MY_PACKAGE_REPLACED moves tiles from the legacy JSON array under key_tiles
 * into the Room tile table, and does so only once. The test writes two legacy tiles, sets a
 * last-update time so the package looks updated, sends the broadcast and reads the table keyed by
 * tile key. It then writes a third legacy tile and sends the broadcast again.
 */
package com.evrelix.telreno.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import app.data.tiles.TileEntity;
import com.evrelix.telreno.AppTest;
import com.evrelix.telreno.room.AppDatabase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class UpdateReceiverTest extends AppTest {

    /** A tile as the old TileStorage kept it: values in field order (TileStorage reads by order). */
    private static JSONObject legacyTile(String key, String name, int type, String uri, String pkg, int position) throws Exception {
        return new JSONObject().put("mKey", key).put("mName", name).put("mShowAsEnabled", true).put("mIsActiveLocal", true)
                .put("mTileType", type).put("mClickIntentUri", uri).put("mVibrateOnTouch", false)
                .put("mUseColoredIcon", false).put("mPackageName", pkg).put("mPosition", position);
    }

    private Map<String, TileEntity> tilesTable() throws Exception {
        Map<String, TileEntity> byKey = new HashMap<>();
        // The DAO read goes through offMain; keying by tile key means a duplicate key would keep
        // only its last row.
        for (TileEntity tile : offMain(() -> AppDatabase.getDatabase(context).getTileDao().getAll())) byKey.put(tile.key, tile);
        return byKey;
    }

    private Map<String, TileEntity> deliverPackageReplaced() throws Exception {
        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // The condition never becomes true, so this only waits out the helper's limit, giving the
        // receiver's background work time before the table is read.
        await(() -> false);
        return tilesTable();
    }

    @Test
    public void packageReplacedMovesLegacyTilesIntoTheTableOnce() throws Exception {
        // These toUri(0) strings are what clickIntentUri must hold; they are compared exactly
        // below.
        String appUri = new Intent(Intent.ACTION_MAIN).setClassName("com.example.app", "com.example.app.Main").toUri(0);
        String urlUri = new Intent(Intent.ACTION_VIEW).setData(android.net.Uri.parse("https://example.com")).toUri(0);
        // commit writes synchronously, so the array is stored before the broadcast is sent.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key_tiles", new JSONArray()
                .put(legacyTile("t1", "My App", 2, appUri, "com.example.app", 0))
                .put(legacyTile("t2", "Example", 1, urlUri, "", 1)).toString()).commit();
        // An update leaves the first-install time and moves the last-update time.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).lastUpdateTime = 1000L;

        Map<String, TileEntity> tiles = deliverPackageReplaced();
        assertEquals(2, tiles.size());
        assertEquals("My App", tiles.get("t1").name);
        assertEquals(2, tiles.get("t1").tileType);
        assertEquals(appUri, tiles.get("t1").clickIntentUri);
        assertEquals("Example", tiles.get("t2").name);
        assertEquals(1, tiles.get("t2").tileType);
        assertEquals(urlUri, tiles.get("t2").clickIntentUri);

        // A later update finds the migration done: nothing more is added.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key_tiles", new JSONArray()
                .put(legacyTile("t3", "Late", 1, urlUri, "", 2)).toString()).commit();
        // Still 2: t3 is not added, even though it sits in key_tiles.
        assertEquals(2, deliverPackageReplaced().size());
    }
}
