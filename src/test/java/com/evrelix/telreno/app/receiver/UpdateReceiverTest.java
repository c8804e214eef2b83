package com.evrelix.telreno.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.data.tiles.TileEntity;
import com.evrelix.telreno.room.AppDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateReceiverTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A tile as the old TileStorage kept it: values in field order (TileStorage reads by order). */
    private static JSONObject legacyTile(String key, String name, int type, String uri, String pkg, int position) throws Exception {
        return new JSONObject().put("mKey", key).put("mName", name).put("mShowAsEnabled", true).put("mIsActiveLocal", true)
                .put("mTileType", type).put("mClickIntentUri", uri).put("mVibrateOnTouch", false)
                .put("mUseColoredIcon", false).put("mPackageName", pkg).put("mPosition", position);
    }

    private Map<String, TileEntity> tilesTable() throws Exception {
        AtomicReference<List<TileEntity>> rows = new AtomicReference<>();
        Thread thread = new Thread(() -> rows.set(AppDatabase.getDatabase(ctx).getTileDao().getAll()));
        thread.start();
        thread.join();
        Map<String, TileEntity> byKey = new HashMap<>();
        for (TileEntity tile : rows.get()) byKey.put(tile.key, tile);
        return byKey;
    }

    private Map<String, TileEntity> deliverPackageReplaced(int expectedRows) throws Exception {
        ctx.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        Map<String, TileEntity> tiles = tilesTable();
        for (int i = 0; i < 200 && tiles.size() < expectedRows; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            tiles = tilesTable();
        }
        return tiles;
    }

    // AppDatabase is a static singleton that outlives this test's application: take the tiles out again.
    @After
    public void removeMigratedTiles() throws Exception {
        Map<String, TileEntity> tiles = tilesTable();
        Thread thread = new Thread(() -> {
            for (String key : new String[]{"t1", "t2", "t3"}) if (tiles.containsKey(key)) AppDatabase.getDatabase(ctx).getTileDao().delete(tiles.get(key));
        });
        thread.start();
        thread.join();
    }

    @Test
    public void packageReplacedMovesLegacyTilesIntoTheTableOnce() throws Exception {
        String appUri = new Intent(Intent.ACTION_MAIN).setClassName("com.example.app", "com.example.app.Main").toUri(0);
        String urlUri = new Intent(Intent.ACTION_VIEW).setData(android.net.Uri.parse("https://example.com")).toUri(0);
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("key_tiles", new JSONArray()
                .put(legacyTile("t1", "My App", 2, appUri, "com.example.app", 0))
                .put(legacyTile("t2", "Example", 1, urlUri, "", 1)).toString()).commit();
        // An update leaves the first-install time and moves the last-update time.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).lastUpdateTime = 1000L;
        int before = tilesTable().size();

        Map<String, TileEntity> tiles = deliverPackageReplaced(before + 2);
        assertEquals(before + 2, tiles.size());
        assertEquals("My App", tiles.get("t1").name);
        assertEquals(2, tiles.get("t1").tileType);
        assertEquals(appUri, tiles.get("t1").clickIntentUri);
        assertEquals("Example", tiles.get("t2").name);
        assertEquals(1, tiles.get("t2").tileType);
        assertEquals(urlUri, tiles.get("t2").clickIntentUri);

        // A later update finds the migration done: nothing more is added.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("key_tiles", new JSONArray()
                .put(legacyTile("t3", "Late", 1, urlUri, "", 2)).toString()).commit();
        assertEquals(before + 2, deliverPackageReplaced(before + 3).size());
    }
}
