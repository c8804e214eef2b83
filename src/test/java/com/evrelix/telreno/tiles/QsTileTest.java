/*
 * Checks the three quick-settings tile services against two tile rows in Room with icon files on
 * disk. While listening, a tile shows its row's label, state and bitmap icon, or its default label
 * and number icon if it has no row. A tap starts the row's intent, and a REQUEST_TILE broadcast is
 * answered with TILE_UPDATED sent to the companion package. These effects come after the calls
 * return, so each check polls through waitFor, which runs the main looper between tries.
 */
package com.evrelix.telreno.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import app.data.tiles.TileEntity;
import app.telreno.tile.ShortcutTileService;
import com.evrelix.telreno.AppTest;
import com.evrelix.telreno.R;
import com.evrelix.telreno.room.AppDatabase;
import util.DeviceInfo;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class QsTileTest extends AppTest {
    private final Context ctx = context;
    private final Intent appIntent = new Intent(Intent.ACTION_MAIN).setClassName("com.example.app", "com.example.app.Main");

    @Before
    public void insertTiles() throws Exception {
        // QsTile1 is expected to show "app" as ACTIVE and QsTile2 to show "url" as INACTIVE; no
        // row is stored for QsTile3.
        offMain(() -> { AppDatabase.getDatabase(ctx).getTileDao().insertMany(
                new TileEntity("app", "My App", true, true, 2, appIntent.toUri(0), true, false, "com.example.app", 0, true),
                new TileEntity("url", "Example", false, true, 1, new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")).toUri(0), false, false, "", 1, false));
            return null; });
        // An 8x8 bitmap is saved as both icon files under each key, which gives the two tiles
        // bitmap icons. QsTile3 has no files and keeps its drawable resource.
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (String key : new String[]{"app", "url"}) {
            DeviceInfo.saveBitmap(ctx, icon, key + "/original_icon.png");
            DeviceInfo.saveBitmap(ctx, icon, key + "/selected_icon.png");
        }
    }

    /**
     * Runs up to 300 rounds of pending main-looper work, sleeping 10 ms after each, so about 3
     * seconds in all. The final assert fails the test if done never becomes true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Starts listening on a fresh service and waits for a label, because the tile is filled in
     * after onStartListening returns.
     */
    private static Tile listen(Class<? extends ShortcutTileService> tileClass) throws InterruptedException {
        TileService service = Robolectric.buildService(tileClass).create().get();
        service.onStartListening();
        Tile tile = service.getQsTile();
        waitFor(() -> tile.getLabel() != null);
        return tile;
    }

    @Test
    public void tilesShowTheShortcutOfTheirSlot() throws Exception {
        Tile first = listen(QsTile1.class);
        assertEquals("My App", first.getLabel());
        assertEquals(Tile.STATE_ACTIVE, first.getState());
        assertEquals(Icon.TYPE_BITMAP, first.getIcon().getType());

        Tile second = listen(QsTile2.class);
        assertEquals("Example", second.getLabel());
        assertEquals(Tile.STATE_INACTIVE, second.getState());
        assertEquals(Icon.TYPE_BITMAP, second.getIcon().getType());

        Tile third = listen(QsTile3.class);
        assertEquals(ctx.getString(R.string.tile_3), third.getLabel());
        assertEquals(R.drawable.number_three, third.getIcon().getResId());
    }

    @Test
    public void tapLaunchesTheTarget() throws Exception {
        // QsTile1's target is an app, started by component with a vibration; QsTile2's target is a
        // URL, started as ACTION_VIEW with its data.
        Robolectric.buildService(QsTile1.class).create().get().onClick();
        waitFor(() -> shadowOf(context).peekNextStartedActivity() != null);
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(appIntent.getComponent(), started.getComponent());
        assertTrue(shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        Robolectric.buildService(QsTile2.class).create().get().onClick();
        waitFor(() -> shadowOf(context).peekNextStartedActivity() != null);
        started = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com"), started.getData());
    }

    @Test
    public void requestTileAnswersWithTheTileBundle() throws Exception {
        // With a companion package installed, the reply is addressed to that package. It carries
        // the tile's name and service class in a bundle.
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.example.miui";
        shadowOf(ctx.getPackageManager()).installPackage(companion);

        ctx.sendBroadcast(new Intent("com.example.telreno.REQUEST_TILE")
                .putExtra("com.example.telreno.TILE_EXTRA_COMPONENT_NAME", QsTile1.class.getName()));
        waitFor(() -> shadowOf(context).getBroadcastIntents().stream()
                .anyMatch(i -> "com.example.telreno.TILE_UPDATED".equals(i.getAction())));
        Intent update = shadowOf(context).getBroadcastIntents().stream()
                .filter(i -> "com.example.telreno.TILE_UPDATED".equals(i.getAction())).findFirst().get();
        assertEquals("com.example.miui", update.getPackage());
        Bundle bundle = update.getBundleExtra("com.example.telreno.EXTRA_BUNDLE");
        assertNotNull(bundle);
        assertEquals("My App", bundle.getString("tile_name"));
        assertEquals(QsTile1.class.getName(), bundle.getString("tile_component_name"));
    }
}
