/*
 * Tests the tile editor, EditTileActivity, with two apps, Alpha and Beta, installed before each
 * test. Helpers build the activity from an intent and keep its controller for teardown, search a
 * view tree for a widget type, read tile rows through the DAO off the main thread, and locate icon
 * files saved under the tile's key. One test builds a new app tile from the picker through to the
 * saved row. The others cover the empty-name guard, loading a stored tile through the edit action
 * and its extra, and deletion with its result and cleanup.
 */
package com.evrelix.telreno.app.ui.edittile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CustomTile;
import app.data.tiles.TileEntity;
import app.picker.AppListAdapter;
import app.shortcut.InstalledAppsLoader;
import com.evrelix.telreno.AppTest;
import com.evrelix.telreno.R;
import com.evrelix.telreno.app.customtile.CustomIcon;
import com.evrelix.telreno.room.AppDatabase;
import java.io.File;
import java.util.List;
import manager.CustomTileRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class EditTileActivityTest extends AppTest {
    /**
     * Set by open(); close() destroys it, and it stays null when a test opens nothing.
     */
    private ActivityController<EditTileActivity> controller;

    @Before
    public void installTwoApps() {
        // The app loader is a singleton too: drop the one made with an earlier test's context.
        InstalledAppsLoader.instance = null;
        // The picker's list is expected to start with Alpha.
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }


    /**
     * Depth-first, pre-order: returns the root itself if it matches, else the first match among
     * its children by index, else null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    EditTileActivity open(Intent intent) {
        // setup() runs create, start and resume and makes the activity visible, so its views can
        // be clicked at once.
        controller = Robolectric.buildActivity(EditTileActivity.class, intent).setup();
        return controller.get();
    }

    TileEntity stored(String key) throws Exception {
        List<TileEntity> all = offMain(() -> AppDatabase.getDatabase(context).getTileDao().getAll());
        // null means no row has the key, which tests use to show that nothing was saved or that
        // the row was removed.
        for (TileEntity tile : all) if (tile.key.equals(key)) return tile;
        return null;
    }

    File iconFile(String key, String name) {
        // Icons sit under files/<key>/<name>.png, for example stored-key/original_icon.png.
        return new File(context.getFilesDir(), key + "/" + name + ".png");
    }

    TileEntity storeTile() throws Exception {
        // These values are read back in storedTileShowsItsValues: name Stored, app type, state on,
        // vibrate off, coloured icon on and close-panel on.
        TileEntity entity = new TileEntity("stored-key", "Stored", true, true, 2,
                "intent:#Intent;component=com.example.beta/.Main;end", false, true, "com.example.beta", -1, true);
        CustomTile tile = new CustomTile(entity);
        // A blank 170-pixel square serves as both icons so the save has images to write.
        tile.originalIcon = Bitmap.createBitmap(170, 170, Bitmap.Config.ARGB_8888);
        tile.selectedIcon = tile.originalIcon;
        offMain(() -> CustomTileRepository.getInstance(context).saveTile(tile, true, false));
        // The editor gets entity.copy(), not the instance the CustomTile wraps.
        return entity.copy();
    }

    EditTileActivity openStored(TileEntity entity) {
        // The edit action together with the tile extra opens an existing tile rather than a new
        // one.
        return open(new Intent(context, EditTileActivity.class)
                .setAction("com.example.telreno.EDIT_TILE").putExtra("com.example.telreno.EXTRA_TILE", entity));
    }

    @Test
    public void newTilePicksAppRenamesChoosesIconVibratesAndSaves() throws Exception {
        EditTileActivity activity = open(new Intent(context, EditTileActivity.class));

        activity.tileTypeButtons.appBtn.performClick();
        // The app list loads asynchronously; this waits until the dialog window holds a
        // RecyclerView.
        await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class) != null);
        AppListAdapter apps = (AppListAdapter) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class).getAdapter();
        assertEquals("Alpha", apps.items.get(0).getTitle());
        // Calls the adapter's listener directly with Alpha's item, as a row tap would.
        apps.itemClickListener.onItemClick(apps.items.get(0));

        activity.mTileNameEditText.setText("My tile");
        // Waits for all 8 grid cells and for the last one to have its icon, so cell 5 is loaded
        // when it is chosen.
        await(() -> activity.mTileIconGrid.getChildCount() == 8 && ((CustomIcon) activity.mTileIconGrid.getChildAt(7)).hasIcon);
        CustomIcon cell = (CustomIcon) activity.mTileIconGrid.getChildAt(5);
        activity.mTileIconGrid.performItemClick(cell, 5, 0);
        // The same object, not just equal pixels.
        assertSame(cell.icon, activity.mCustomTileView.mCustomTile.selectedIcon);
        // Vibrate-on-touch is turned on; the preview tap below needs it on.
        activity.mVibrateOnTouchCb.performClick();

        // Haptic preview: a tap on the preview icon vibrates a tile that vibrates.
        activity.binding.customTile.tileIcon.performClick();
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        activity.binding.fab.performClick();
        await(activity::isFinishing);
        // A save gives result 1; delete returns 1001 instead.
        assertEquals(1, shadowOf(activity).getResultCode());
        String key = activity.mCustomTileView.mCustomTile.tileEntity.key;
        TileEntity saved = stored(key);
        assertEquals("My tile", saved.name);
        assertEquals(2, saved.tileType);
        assertEquals("com.example.alpha", saved.packageName);
        // The stored intent is Alpha's launch intent in toUri(0) form.
        assertEquals(context.getPackageManager().getLaunchIntentForPackage("com.example.alpha").toUri(0), saved.clickIntentUri);
        assertTrue(saved.vibrateOnTouch);
        assertTrue(iconFile(key, "original_icon").exists());
        assertTrue(iconFile(key, "selected_icon").exists());
    }

    @Test
    public void emptyNameShowsTheValidationSnackbarAndSavesNothing() throws Exception {
        EditTileActivity activity = open(new Intent(context, EditTileActivity.class));
        // Typing and then clearing gives an empty name that still counts as a change, which makes
        // back ask first below.
        activity.mTileNameEditText.setText("x");
        activity.mTileNameEditText.setText("");

        activity.binding.fab.performClick();
        // Runs the queued snackbar display before the snackbar is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.binding.rootCoord.findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(snackbar.getText().toString().contains(context.getString(R.string.error_tile_no_name)));
        assertFalse(activity.isFinishing());
        // No row exists under the generated key.
        assertNull(stored(activity.mCustomTileView.mCustomTile.tileEntity.key));

        // Leaving with the changed name asks first.
        activity.onBackPressed();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(context.getString(R.string.exit_without_saving), message.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storedTileShowsItsValues() throws Exception {
        EditTileActivity activity = openStored(storeTile());

        assertEquals("Stored", activity.mTileNameEditText.getText().toString());
        // Tile type 2 is labelled as an app.
        assertEquals(context.getString(R.string.app), activity.mTileTypeTextView.getText().toString());
        assertTrue(activity.mTileStateCb.isChecked());
        assertFalse(activity.mVibrateOnTouchCb.isChecked());
        assertTrue(activity.mUseColoredIconCb.isChecked());
        assertTrue(activity.closeQsPanelOnTapCb.isChecked());
        assertNotNull(activity.mCustomTileView.mCustomTile.selectedIcon);

        // Nothing changed, so back leaves at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteReturns1001AndRemovesRowAndIcons() throws Exception {
        EditTileActivity activity = openStored(storeTile());
        assertNotNull(stored("stored-key"));

        // Delete asks for confirmation in a MaterialDialog; its positive button confirms.
        shadowOf(activity).clickMenuItem(R.id.delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_positive).performClick();
        await(activity::isFinishing);

        assertEquals(1001, shadowOf(activity).getResultCode());
        // Besides 1001, the result intent carries the DELETED_TILE action.
        assertEquals("com.evrelix.telreno.DELETED_TILE", shadowOf(activity).getResultIntent().getAction());
        // The row and both icon files are gone.
        assertNull(stored("stored-key"));
        assertFalse(iconFile("stored-key", "original_icon").exists());
        assertFalse(iconFile("stored-key", "selected_icon").exists());
    }
}
