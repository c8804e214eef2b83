/*
 * Tests the shortcut-folder feature end to end under Robolectric. The tile editor passes a new
 * tile key to ShortcutFolderSetupActivity. That screen collects apps and an activity and writes
 * them, with the folder's look, to Room. A quick-settings tile then opens ShortcutFolderActivity
 * over that data, and a fourth item for a free user leads to the premium screen. The helpers find
 * views inside dialogs, pick apps from the picker, and write a three-item folder straight into the
 * database.
 */
package com.evrelix.telreno.app.ui.shortcutfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.data.tiles.TileEntity;
import app.picker.AppListAdapter;
import app.shortcut.ActivityKey;
import app.shortcut.InstalledAppsLoader;
import app.shortcut.TileIconFiles;
import com.evrelix.telreno.AppTest;
import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.activitylist.ActivityListActivity;
import com.evrelix.telreno.app.ui.edittile.EditTileActivity;
import com.evrelix.telreno.app.ui.premium.PurchasePremiumActivity;
import com.evrelix.telreno.room.AppDatabase;
import com.evrelix.telreno.tiles.QsTile1;
import data.ShortcutEntity;
import data.ShortcutFolderEntity;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import prefs.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class ShortcutFolderTest extends AppTest {

    /**
     * Runs before every test, so each test starts with the same two installed packages. The picker
     * lists Alpha at index 0 and Beta at index 1, as the saved positions in the first test show.
     */
    @Before
    public void installApps() throws Exception {
        // Work an earlier test class left running can make the singletons again, on its own files.
        clearSingletons();
        // Reset along with the other singletons, so no instance from an earlier test carries its
        // state into this one.
        InstalledAppsLoader.instance = null;
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        // Some apps label themselves with styled text.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.example.beta").applicationInfo.nonLocalizedLabel = new SpannableString("Beta");
    }


    /**
     * Returns the first RecyclerView in the dialog's view tree, or null while the dialog has no
     * list yet; pickApp waits on that null.
     */
    static RecyclerView list(Dialog dialog) {
        return find(dialog.getWindow().getDecorView(), RecyclerView.class);
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match in
     * child order, or null if there is none.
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

    /**
     * Opens the app picker and waits for its dialog to hold the list. It then calls the item
     * listener directly with the entry at index, as a tap would.
     */
    void pickApp(ShortcutFolderSetupActivity setup, int index) throws Exception {
        setup.tileTypeButtons.appBtn.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && list(ShadowDialog.getLatestDialog()) != null);
        AppListAdapter apps = (AppListAdapter) list(ShadowDialog.getLatestDialog()).getAdapter();
        apps.itemClickListener.onItemClick(apps.items.get(index));
        // Forgets the shown dialogs, so the next pickApp cannot match this dialog and read its
        // stale adapter.
        ShadowDialog.reset();
    }

    /**
     * Gives a package's launch intent in the URI form the folder items store; throws
     * NullPointerException if the package has no launch activity.
     */
    String launchUri(String pkg) {
        return context.getPackageManager().getLaunchIntentForPackage(pkg).toUri(0);
    }

    /**
     * Writes a full folder under key without the setup screen: two apps and one activity at
     * positions 0 to 2, with the colours and position value the first test saves.
     */
    void storeFolder(String key) throws Exception {
        offMain(() -> {
            AppDatabase db = AppDatabase.getDatabase(context);
            db.getShortcutFolderItemDao().insert(Arrays.asList(
                    new ShortcutEntity(key, 0, "Alpha", 2, launchUri("com.example.alpha"), "com.example.alpha"),
                    new ShortcutEntity(key, 1, "Beta", 2, launchUri("com.example.beta"), "com.example.beta"),
                    new ShortcutEntity(key, 2, "Settings", 5, "#Intent;component=com.example.alpha/.Settings;end", "com.example.alpha")));
            db.getShortcutFolderDao().insert(new ShortcutFolderEntity(key, Color.RED, 0x80112233, 4));
            return null;
        });
    }

    @Test
    public void folderWithTwoAppsAndAnActivityIsSavedAndTheEditorShowsIt() throws Exception {
        // An editor opened without a tile gets a fresh key, and tapping the folder type must start
        // the setup screen with that key in extra_tile_key.
        EditTileActivity editor = Robolectric.buildActivity(EditTileActivity.class, new Intent(context, EditTileActivity.class)).setup().get();
        editor.tileTypeButtons.shortcutFolderBtn.performClick();
        Intent setupIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        String key = editor.mCustomTileView.mCustomTile.tileEntity.key;
        assertEquals(key, setupIntent.getStringExtra("extra_tile_key"));

        // The look the settings fragment stores (a new folder opens with it).
        PreferenceUtils.getDefaultPreferences(context).edit()
                .putInt(context.getString(R.string.key_shortcut_folder_color), Color.RED)
                .putInt(context.getString(R.string.key_shortcut_folder_background_color), 0x80112233)
                .putString(context.getString(R.string.key_shortcut_folder_position), context.getString(R.string.key_shortcut_folder_position_bottom_left))
                .apply();
        // The preferences are written before this activity is built, because a new folder takes
        // its colours and position from them.
        ShortcutFolderSetupActivity setup = Robolectric.buildActivity(ShortcutFolderSetupActivity.class, setupIntent).setup().get();
        pickApp(setup, 0);
        pickApp(setup, 1);
        // The activity item goes through ActivityListActivity; receiveResult plays back its
        // answer, an ActivityKey for Alpha's Settings, without running that screen.
        setup.tileTypeButtons.activityBtn.performClick();
        Intent listIntent = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(ActivityListActivity.class.getName(), listIntent.getComponent().getClassName());
        shadowOf(setup).receiveResult(listIntent, Activity.RESULT_OK, new Intent("activity_selected")
                .putExtra("extra_activity_name", new ActivityKey("com.example.alpha", "com.example.alpha.Settings")));
        assertEquals(3, setup.shortcutFolder.getAdapter().getItemCount());

        // Saving finishes the activity with RESULT_OK, and the database reads below come after
        // that.
        setup.binding.fab.performClick();
        await(setup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        // Items come back in position order. The activity item is stored with its class name as
        // the title and a bare component intent as its URI.
        List<ShortcutEntity> items = offMain(() -> AppDatabase.getDatabase(context).getShortcutFolderItemDao().getItems(key));
        assertEquals(Arrays.asList(
                new ShortcutEntity(key, 0, "Alpha", 2, launchUri("com.example.alpha"), "com.example.alpha"),
                new ShortcutEntity(key, 1, "Beta", 2, launchUri("com.example.beta"), "com.example.beta"),
                new ShortcutEntity(key, 2, "com.example.alpha.Settings", 5,
                        new Intent().setComponent(new ComponentName("com.example.alpha", "com.example.alpha.Settings")).toUri(0), "com.example.alpha")),
                items);
        // The bottom-left position preference is saved as 4, beside the two colours.
        assertEquals(new ShortcutFolderEntity(key, Color.RED, 0x80112233, 4),
                offMain(() -> AppDatabase.getDatabase(context).getShortcutFolderDao().getFolder(key)));

        // Null result data is enough, because the editor reloads the folder under its own key.
        // After that it records tile type 6, the type the popup test stores for a folder tile.
        shadowOf(editor).receiveResult(setupIntent, Activity.RESULT_OK, null);
        await(() -> editor.shortcutFolder.getAdapter().getItemCount() == 3);
        assertEquals(6, editor.mCustomTileView.mCustomTile.tileEntity.tileType);
        assertEquals(3, editor.shortcutFolder.getAdapter().getItemCount());
    }

    @Test
    public void deletingAShortcutRemovesItsIconOnSave() throws Exception {
        String uri = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=home")).toUri(0);
        offMain(() -> { AppDatabase.getDatabase(context).getShortcutFolderItemDao().insert(Arrays.asList(
                new ShortcutEntity("maps", 0, "Home", 3, uri, "com.example.alpha"))); return null; });
        // The icon file sits at the path TileIconFiles derives from the item's intent and the tile
        // key "maps".
        File icon = new File(context.getFilesDir(), TileIconFiles.getIconPath(Intent.parseUri(uri, 0), "maps"));
        // mkdirs returns false if the folder already exists, so this assertion also needs an empty
        // files directory.
        assertTrue(icon.getParentFile().mkdirs() && icon.createNewFile());
        ShortcutFolderSetupActivity setup = Robolectric.buildActivity(ShortcutFolderSetupActivity.class,
                new Intent(context, ShortcutFolderSetupActivity.class).putExtra("extra_tile_key", "maps")).setup().get();
        await(() -> setup.shortcutFolder.recyclerView.getChildCount() == 1);

        // Tapping an item asks for confirmation in an AlertDialog, and its positive button removes
        // the item.
        setup.shortcutFolder.recyclerView.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        setup.binding.fab.performClick();
        await(setup::isFinishing);
        // The icon is checked only once saving has finished.
        assertFalse(icon.exists());
    }

    @Test
    public void folderTileOpensThePopupWhichLaunchesTheTappedItem() throws Exception {
        offMain(() -> { AppDatabase.getDatabase(context).getTileDao().insertMany(
                new TileEntity("folder", "Folder", true, true, 6, "", false, false, "", 0, false)); return null; });
        storeFolder("folder");

        // Tapping the tile must start ShortcutFolderActivity with the tile key instead of
        // launching a shortcut itself.
        Robolectric.buildService(QsTile1.class).create().get().onClick();
        await(() -> shadowOf(context).peekNextStartedActivity() != null);
        Intent popupIntent = shadowOf(context).getNextStartedActivity();
        assertEquals(ShortcutFolderActivity.class.getName(), popupIntent.getComponent().getClassName());
        assertEquals("folder", popupIntent.getStringExtra("extra_tile_key"));

        ShortcutFolderActivity popup = Robolectric.buildActivity(ShortcutFolderActivity.class, popupIntent).setup().get();
        RecyclerView grid = popup.shortcutFolder.recyclerView;
        // With the items laid out in position order, Beta is child 1. The card takes the folder
        // colour and the root takes the translucent background colour.
        await(() -> grid.getChildCount() == 3);
        assertEquals("Beta", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals(Color.RED, popup.shortcutFolder.getCardBackgroundColor().getDefaultColor());
        assertEquals(0x80112233, ((ColorDrawable) popup.binding.root.getBackground()).getColor());

        // Tapping Beta starts its launch intent, whose component is com.example.beta.Main, and the
        // popup finishes.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(popup).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.beta", "com.example.beta.Main"), started.getComponent());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void freeUsersFourthItemBringsTheUpgradeDialog() throws Exception {
        storeFolder("full");
        ShortcutFolderSetupActivity setup = Robolectric.buildActivity(ShortcutFolderSetupActivity.class,
                new Intent(context, ShortcutFolderSetupActivity.class).putExtra("extra_tile_key", "full")).setup().get();
        await(() -> setup.shortcutFolder.getAdapter().getItemCount() == 3);

        // With three items already stored, the app button shows the upgrade dialog instead of the
        // picker. Its positive button opens PurchasePremiumActivity, and the folder still has
        // three items.
        setup.tileTypeButtons.appBtn.performClick();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        upgrade.findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_positive).performClick();
        Intent premium = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(PurchasePremiumActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals(3, setup.shortcutFolder.getAdapter().getItemCount());
    }
}
