/*
 * Robolectric tests of the home screen's two grids, the active tiles and the inactive ones. Each
 * test stores tile rows and their icon files with storeTile, builds MainActivity, then polls with
 * await until the grid counts settle. It then drives taps, long presses, the navigation menu and
 * the options menu. The checks cover the stored rows, the started intents, the dialogs and the
 * theme preference.
 */
package com.evrelix.telreno.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.CustomTileAdapter;
import app.data.tiles.TileEntity;
import com.evrelix.telreno.AppTest;
import com.evrelix.telreno.R;
import com.evrelix.telreno.app.customtile.CustomTileView;
import com.evrelix.telreno.app.ui.edittile.EditTileActivity;
import com.evrelix.telreno.app.ui.premium.PurchasePremiumActivity;
import com.evrelix.telreno.room.AppDatabase;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.migration.ActivityTracker;
import app.shortcut.TileSaveGuideListener;
import prefs.PreferenceUtils;
import util.DeviceInfo;

/**
 * NATIVE graphics mode lets root.draw render real pixels into the bitmap that startsToBothGrids
 * saves as a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTest {

    /**
     * Inserts one tile row and writes its original and selected icons under a folder named after
     * the key, all inside offMain. Only the key, name, active flag and position vary between
     * calls; every other column is fixed.
     */
    void storeTile(String key, String name, boolean active, int position) throws Exception {
        Bitmap icon = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        offMain(() -> {
            AppDatabase.getDatabase(context).getTileDao().insertMany(new TileEntity(key, name, true, active, 2, "intent:#Intent;end", false, false, "p", position, true));
            DeviceInfo.saveBitmap(context, icon, key + "/original_icon.png");
            DeviceInfo.saveBitmap(context, icon, key + "/selected_icon.png");
            return null;
        });
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist when this returns.
     */
    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns -1 while no adapter is set, so a wait such as count(inactive) == 4 cannot pass
     * before the grid is bound.
     */
    static int count(GridView grid) {
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    List<TileEntity> stored() throws Exception {
        return offMain(() -> AppDatabase.getDatabase(context).getTileDao().getAll());
    }

    /** A free user's taps fill slots 0, 1, 2; the fourth tap asks for premium, whose button opens the premium screen. */
    @Test
    public void tapsActivateUpToTheFreeLimit() throws Exception {
        // Four inactive tiles, t0 to t3, each with position -1, the value these tests use for "no
        // slot".
        for (int i = 0; i < 4; i++) storeTile("t" + i, "Tile " + i, false, -1);
        MainActivity activity = start();
        GridView active = activity.findViewById(R.id.active_grid), inactive = activity.findViewById(R.id.inactive_grid);
        await(() -> count(inactive) == 4);
        for (int i = 1; i <= 3; i++) {
            // Each pass taps position 0 of the inactive grid, then waits for the active count to
            // reach i before the next tap.
            inactive.performItemClick(null, 0, 0);
            // Copies i into an effectively final local so the await lambda can capture it.
            int expected = i;
            await(() -> count(active) == expected);
        }
        // A recycled view takes the tile of the position it is bound to.
        CustomTileAdapter tiles = (CustomTileAdapter) active.getAdapter();
        // The view built for position 0 is handed back as convertView for position 1, so this
        // checks that a reused view is rebound to the new tile.
        CustomTileView view = (CustomTileView) tiles.getView(1, tiles.getView(0, null, active), active);
        assertSame(tiles.getCustomTiles().get(1), view.getMCustomTile());
        List<Integer> slots = new ArrayList<>();
        // Collects the slots of the active rows and sorts them, because the test does not rely on
        // the order getAll returns. Three taps should give slots 0, 1 and 2.
        for (TileEntity tile : stored()) if (tile.isActiveLocal) slots.add(tile.position);
        Collections.sort(slots);
        assertEquals(Arrays.asList(0, 1, 2), slots);
        // Fourth tap with three tiles already active, which should be refused.
        inactive.performItemClick(null, 0, 0);
        // The free user's consent dialog opened on start; the premium dialog comes over it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        ShadowActivity.IntentForResult premium = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PurchasePremiumActivity.class.getName(), premium.intent.getComponent().getClassName());
        // The premium screen must be started for a result with request code 4321.
        assertEquals(4321, premium.requestCode);
        // The refused tap leaves the active count at 3.
        assertEquals(3, count(active));
    }

    /** Tapping an active tile moves it back to the inactive grid, without a slot. */
    @Test
    public void tapDeactivates() throws Exception {
        // One active tile in slot 0.
        storeTile("a", "Active one", true, 0);
        MainActivity activity = start();
        GridView active = activity.findViewById(R.id.active_grid), inactive = activity.findViewById(R.id.inactive_grid);
        await(() -> count(active) == 1);
        active.performItemClick(null, 0, 0);
        await(() -> count(inactive) == 1);
        // After the tap, the only stored row must be inactive, with its position reset to -1.
        TileEntity tile = stored().get(0);
        assertFalse(tile.isActiveLocal);
        assertEquals(-1, tile.position);
    }

    /** A long press edits that tile; the FAB creates a new one. */
    @Test
    public void longPressEditsAndFabCreates() throws Exception {
        storeTile("b", "Inactive one", false, -1);
        MainActivity activity = start();
        GridView inactive = activity.findViewById(R.id.inactive_grid);
        // Waits for a laid-out child rather than for the adapter, because the long-click call
        // below passes that child view.
        await(() -> inactive.getChildCount() == 1);
        // Calls the grid's long-click listener directly with the first child and position 0.
        inactive.getOnItemLongClickListener().onItemLongClick(inactive, inactive.getChildAt(0), 0, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditTileActivity.class.getName(), edit.getComponent().getClassName());
        // An edit intent carries this action and the tapped tile, serialized under the tile extra,
        // so its key is "b".
        assertEquals("com.example.telreno.EDIT_TILE", edit.getAction());
        assertEquals("b", ((TileEntity) edit.getSerializableExtra("com.example.telreno.EXTRA_TILE")).key);
        // A create intent starts the same EditTileActivity, but with no action and no tile extra,
        // which is how it differs from an edit.
        activity.findViewById(R.id.anchor_view).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditTileActivity.class.getName(), create.getComponent().getClassName());
        assertNull(create.getAction());
        assertNull(create.getSerializableExtra("com.example.telreno.EXTRA_TILE"));
    }

    /** The theme item stores the chosen theme, which the screens then take. */
    @Test
    public void themeChoiceIsStoredAndApplied() throws Exception {
        MainActivity activity = start();
        // Opens the theme dialog through the drawer's menu item.
        activity.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_theme, 0);
        await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Choosing list item 1 must store "dark" under key_app_theme.
        assertEquals("dark", PreferenceUtils.getDefaultPreferences(context).getString("key_app_theme", null));
        // getThemeResId must now map that stored value to the dark style.
        assertEquals(R.style.app_theme_dark, ActivityTracker.ActivityTrackerBuilder.getThemeResId(context));
    }

    /** The launcher activity of the manifest starts through the app, shows both grids and is saved as target/main-screen.png; Help opens the help page. */
    @Test
    public void startsToBothGrids() throws Exception {
        // Both guide preferences are stored as true before the activity is built, so launch starts
        // with them already set.
        PreferenceUtils.getDefaultPreferences(context).edit().putBoolean("guide_key_main_activity_fab", true).putBoolean("guide_key_main_activity_after_tile_save_help", true).apply();
        storeTile("a", "Active one", true, 0);
        storeTile("b", "Inactive one", false, -1);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is taken from the manifest's launcher intent; asSubclass throws
        // ClassCastException if that class is not MainActivity or a subclass of it.
        MainActivity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();
        GridView active = activity.findViewById(R.id.active_grid), inactive = activity.findViewById(R.id.inactive_grid);
        // The text lookups below need real child views in both grids, not just a bound adapter.
        await(() -> active.getAdapter() != null && active.getChildCount() > 0 && inactive.getChildCount() > 0);
        assertEquals(1, active.getAdapter().getCount());
        assertEquals("Active one", ((TextView) active.getChildAt(0).findViewById(R.id.tile_name)).getText().toString());
        // The tile in slot 0 is labelled "(Tile 1)", so the label counts slots from one.
        assertEquals("(Tile 1)", ((TextView) active.getChildAt(0).findViewById(R.id.tile_position)).getText().toString());
        assertEquals("Inactive one", ((TextView) inactive.getChildAt(0).findViewById(R.id.tile_name)).getText().toString());
        // An inactive tile has no slot, so its position label is hidden.
        assertEquals(View.GONE, inactive.getChildAt(0).findViewById(R.id.tile_position).getVisibility());
        assertNotNull(((ImageView) inactive.getChildAt(0).findViewById(R.id.tile_icon)).getDrawable());
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size; createBitmap throws if either side is zero.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Help must open TileSaveGuideListener.HELP_URL through an ACTION_VIEW intent.
        shadowOf(activity).clickMenuItem(R.id.help);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(TileSaveGuideListener.HELP_URL, help.getDataString());
    }
}
