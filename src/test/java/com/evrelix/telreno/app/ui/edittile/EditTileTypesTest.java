/*
 * Tests the editor's tile types that sit behind premium or behind pickers, checking each saved
 * row's type, name and toUri(0) intent. The types are shortcut 3, URL 1, typed intent 4, and
 * activity and Android setting, both 5; a further test covers the locked popup a free user gets.
 * Setup clears two loader singletons, one through reflection, and installs Alpha with a declared
 * activity. premium() makes the user premium through a store purchase and a process pause and
 * resume. start() keeps every controller so close() can destroy them all, and the URL test runs a
 * local HTTP server as the favicon source.
 */
package com.evrelix.telreno.app.ui.edittile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.data.tiles.TileEntity;
import app.picker.AppListAdapter;
import app.shortcut.InstalledAppsLoader;
import app.shortcut.ShortcutAppProvider;
import app.tiles.billing.TilesRepository;
import app.ui.animation.ParentAdapter;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.evrelix.telreno.AppTest;
import com.evrelix.telreno.R;
import com.evrelix.telreno.TelreNoApp;
import com.evrelix.telreno.app.ui.activitylist.ActivityListActivity;
import com.evrelix.telreno.app.ui.androidsettingslist.AndroidSettingsActivity;
import com.evrelix.telreno.app.ui.premium.PurchasePremiumActivity;
import com.evrelix.telreno.room.AppDatabase;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import prefs.PreferenceUtils;

/** The editor's premium and picker tile types: each saves a tile whose intent starts the chosen target. */
public class EditTileTypesTest extends AppTest {
    /**
     * Filled by start(); close() tears each one down in the order it was built.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Only the URL test sets it; close() skips it when it is null.
     */
    private HttpServer server;

    @Before
    public void freshLoaders() throws Exception {
        InstalledAppsLoader.instance = null;
        // ShortcutAppProvider's static instance is cleared through reflection so the shortcut list
        // is built again for this test.
        Field shortcuts = ShortcutAppProvider.class.getDeclaredField("instance");
        shortcuts.setAccessible(true);
        shortcuts.set(null, null);
        // Goes through this class's own install, so Alpha has a declared activity.
        install("com.example.alpha", "Alpha");
    }

    @After
    public void close() {
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        if (server != null) server.stop(0);
    }

    /** These apps list their main activity in the package itself, as the activity list reads it. */
    @Override
    public void install(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        // Unlike the base install, the package itself lists one exported activity; its long name
        // is what wraps to two lines in the activity list test.
        PackageInfo info = newPackage(pkg, label);
        ActivityInfo main = new ActivityInfo();
        main.packageName = pkg;
        main.name = pkg + ".MainScreenWithANameTooLongForOneLine";
        main.exported = true;
        main.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[] {main};
        pm.installPackage(info);
        // A plain blue drawable serves as the app icon.
        pm.setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
    }


    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so @After destroys the activity even when a test fails midway.
        controllers.add(controller);
        return controller.get();
    }

    EditTileActivity openEditor() {
        return start(EditTileActivity.class, new Intent(context, EditTileActivity.class));
    }

    /** The store reports a purchase; the app sees it when it comes to the foreground. */
    void premium() throws Exception {
        TilesRepository repository = TelreNoApp.getRepository(context);
        // Waits until the premium price is cached before the purchase is added.
        await(() -> PreferenceUtils.getDefaultPreferences(context).contains("sku_cache_price_premium"));
        BillingClient.purchases.add(new Purchase(
                "{\"productId\":\"premium\",\"purchaseToken\":\"t1\",\"purchaseState\":0,\"acknowledged\":false}", ""));
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        // Pause comes first; a registry already in the resumed state would not deliver another
        // ON_RESUME.
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Waits for the repository's premiumState to become true; the assertion then fails the
        // test if the wait ran out.
        await(() -> repository.premiumState.getValue());
        assertTrue(repository.premiumState.getValue());
    }

    /** Saves the tile with the fab and returns the stored row. */
    TileEntity save(EditTileActivity activity) throws Exception {
        activity.binding.fab.performClick();
        await(activity::isFinishing);
        // Result 1 marks a save.
        assertEquals(1, shadowOf(activity).getResultCode());
        String key = activity.mCustomTileView.mCustomTile.tileEntity.key;
        // Looks the row up by the editor's key; a missing row fails with that key in the message.
        for (TileEntity tile : offMain(() -> AppDatabase.getDatabase(context).getTileDao().getAll())) {
            if (tile.key.equals(key)) return tile;
        }
        throw new AssertionError("no tile " + key);
    }

    AlertDialog latestDialog() {
        // These tests' dialogs are AppCompat AlertDialogs, read for their buttons and views.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void shortcutTileTakesTheCreatedShortcut() throws Exception {
        premium();
        ComponentName creator = new ComponentName("com.example.alpha", "com.example.alpha.CreateShortcut");
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.addActivityIfNotPresent(creator);
        // An Alpha activity that handles ACTION_CREATE_SHORTCUT, so it appears as the first item
        // in the shortcut list.
        pm.addIntentFilterForActivity(creator, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        EditTileActivity activity = openEditor();

        activity.tileTypeButtons.shortcutBtn.performClick();
        // Reuses EditTileActivityTest.find to reach the list inside the dialog.
        await(() -> EditTileActivityTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class) != null);
        AppListAdapter shortcuts = (AppListAdapter) EditTileActivityTest.find(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class).getAdapter();
        shortcuts.itemClickListener.onItemClick(shortcuts.items.get(0));
        // Picking the creator starts it for a result; the same intent is used to hand results
        // back.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(creator, asked.getComponent());

        // The intent the creator returns; it is later stored in toUri(0) form.
        Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=home")).setPackage("com.example.alpha");
        // A shortcut that comes without an icon is refused with the error message.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Home"));
        // Idles so the error snackbar is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.binding.rootCoord.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(context.getString(R.string.generic_error_message), snackbar.getText().toString());
        // The second result adds a 48-pixel icon and is accepted.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Home")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));

        TileEntity saved = save(activity);
        // Type 3 for a shortcut, with its name and intent taken from the shortcut extras.
        assertEquals(3, saved.tileType);
        assertEquals("Home", saved.name);
        assertEquals(shortcut.toUri(0), saved.clickIntentUri);
    }

    @Test
    public void urlTileOpensTheTypedAddressWithTheSiteIconFromTheFaviconSetting() throws Exception {
        // The paths that reached the PNG branch, in order.
        List<String> asked = new ArrayList<>();
        // Port 0 takes a free port; the actual port is read back when the favicon setting is
        // written.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // With the setting below, the host fills %s in /%s.ico, so example.com gives
            // /example.com.ico.
            String path = exchange.getRequestURI().getPath();
            // A server that fails, and one that stalls past the fetch's timeout.
            if (path.startsWith("/error")) exchange.sendResponseHeaders(500, -1);
            if (path.startsWith("/stall")) { try { Thread.sleep(8000); } catch (InterruptedException e) { } }
            // Any path not starting with /example is closed without an answer, so only example
            // hosts get the PNG.
            if (!path.startsWith("/example")) { exchange.close(); return; }
            asked.add(path);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A 32 by 16 transparent PNG, twice as wide as tall, so the shape check below shows
            // the icon kept its proportions.
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            javax.imageio.ImageIO.write(image, "png", png);
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) { body.write(png.toByteArray()); }
        });
        // A cached pool runs requests on separate threads as needed, so the 8-second stall does
        // not hold up later requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Points the favicon setting at this server; commit stores it before the editor opens.
        PreferenceUtils.getDefaultPreferences(context).edit().putString(context.getString(R.string.key_favicon_url),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/%s.ico").commit();
        premium();
        EditTileActivity activity = openEditor();

        // With no icon from the server, the site gets the link icon and the user is told.
        for (String host : List.of("error.example", "stall.example")) {
            // Each pass opens the URL dialog, types a host whose icon fetch fails, and confirms.
            activity.tileTypeButtons.urlBtn.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) latestDialog().findViewById(R.id.url)).setText("https://" + host);
            // Reset so the wait below sees only this pass's toast.
            ShadowToast.reset();
            latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> ShadowToast.getLatestToast() != null);
            // The failed fetch gives the no_internet_purchase_pro toast, yet the typed URL is
            // still taken into pickedSiteInfo.
            assertEquals(context.getString(R.string.no_internet_purchase_pro), ShadowToast.getTextOfLatestToast());
            assertEquals("https://" + host, activity.pickedSiteInfo.url);
        }

        activity.tileTypeButtons.urlBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.url)).setText("not an address");
        ((EditText) dialog.findViewById(R.id.name)).setText("Example");
        // Text that is not an address is refused with invalid_url, and the dialog stays open for
        // another try.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(context.getString(R.string.invalid_url), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.url)).setText("https://example.com/page");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // pickedSiteInfo still holds the stall URL until the new pick lands.
        await(() -> "https://example.com/page".equals(activity.pickedSiteInfo.url));
        // One icon request, for the host only: the path /page does not reach the favicon URL.
        assertEquals(List.of("/example.com.ico"), asked);
        Bitmap icon = activity.mCustomTileView.mCustomTile.originalIcon;
        // The 32 by 16 image came through as width twice height.
        assertEquals(2 * icon.getHeight(), icon.getWidth());

        TileEntity saved = save(activity);
        assertEquals(1, saved.tileType);
        assertEquals("Example", saved.name);
        // Type 1 stores ACTION_VIEW on the typed address.
        assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page")).toUri(0), saved.clickIntentUri);
    }

    @Test
    public void freeUserGetsTheLockedPopupWhosePurchaseOpensThePremiumScreen() {
        // No premium() call, so the user is free.
        EditTileActivity activity = openEditor();

        activity.tileTypeButtons.urlBtn.performClick();
        // The locked popup is found in the editor's coordinator layout, not in a dialog window.
        TextView message = activity.binding.rootCoord.findViewById(R.id.message);
        assertEquals(context.getString(R.string.premium_ft_feature_locked), message.getText().toString());
        activity.binding.rootCoord.findViewById(R.id.button_positive).performClick();
        // Its purchase button starts PurchasePremiumActivity for a result.
        assertEquals(PurchasePremiumActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void intentTileTakesTheTypedIntentOnceEveryBoxIsFilled() throws Exception {
        premium();
        EditTileActivity activity = openEditor();

        activity.tileTypeButtons.intentBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText("Alpha sync");
        ((EditText) dialog.findViewById(R.id.package_name)).setText("com.example.alpha");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With the action box empty, confirming shows please_fill_all_boxes and keeps the dialog
        // open.
        assertEquals(context.getString(R.string.please_fill_all_boxes), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.intent_action)).setText("com.example.alpha.SYNC");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TileEntity saved = save(activity);
        assertEquals(4, saved.tileType);
        assertEquals("Alpha sync", saved.name);
        assertEquals("com.example.alpha", saved.packageName);
        // The stored intent carries only the typed package and action.
        assertEquals(new Intent().setPackage("com.example.alpha").setAction("com.example.alpha.SYNC").toUri(0), saved.clickIntentUri);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void activityTileStartsTheActivityChosenInTheList() throws Exception {
        EditTileActivity activity = openEditor();

        activity.tileTypeButtons.activityBtn.performClick();
        // The activity type starts ActivityListActivity for a result; the same intent builds the
        // list and later takes its result.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityListActivity list = start(ActivityListActivity.class, asked);
        RecyclerView apps = list.findViewById(R.id.recyclerview);
        // The adapter is set once the app list has loaded.
        await(() -> apps.getAdapter() != null);
        ParentAdapter parents = (ParentAdapter) apps.getAdapter();
        int alpha = 0;
        while (!parents.parents.get(alpha).appName.equals("Alpha")) alpha++;
        RecyclerView.ViewHolder row = apps.findViewHolderForAdapterPosition(alpha);
        row.itemView.findViewById(R.id.parent_header).performClick();
        // After the header tap, 500 ms of looper time pass before the expanded list is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView children = row.itemView.findViewById(R.id.children_recyclerview);
        // The expanded list is as tall as its item, whose long name takes two lines.
        assertEquals(children.getChildAt(0).getHeight(), children.getHeight());
        // Choosing the first child returns that activity and closes the list.
        children.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(list.isFinishing());

        shadowOf(activity).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        TileEntity saved = save(activity);
        assertEquals(5, saved.tileType);
        // The tile is named with the app label, Alpha.
        assertEquals("Alpha", saved.name);
        // An explicit component intent for the chosen activity.
        assertEquals(new Intent().setComponent(new ComponentName("com.example.alpha", "com.example.alpha.MainScreenWithANameTooLongForOneLine")).toUri(0),
                saved.clickIntentUri);
    }

    @Test
    public void androidSettingTileStartsTheChosenSettingsScreen() throws Exception {
        // Installs a package named com.android.settings, whose screens the settings list offers.
        install("com.android.settings", "Settings");
        EditTileActivity activity = openEditor();

        activity.tileTypeButtons.androidSettingsBtn.performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A search typed while the list still loads filters nothing and closes nothing.
        ActivityController<AndroidSettingsActivity> early = Robolectric.buildActivity(AndroidSettingsActivity.class, asked).create();
        // This instance has only been created; it is destroyed right after the search.
        early.get().onQueryTextChange("running");
        early.destroy();
        // A second, fully set up instance makes the actual pick.
        AndroidSettingsActivity settings = start(AndroidSettingsActivity.class, asked);
        RecyclerView items = settings.findViewById(R.id.recyclerview);
        await(() -> items.getAdapter() != null && items.findViewHolderForAdapterPosition(0) != null);
        // Item 0 is the running-services screen, as the saved intent shows.
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(settings.isFinishing());

        shadowOf(activity).receiveResult(asked, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        TileEntity saved = save(activity);
        assertEquals(5, saved.tileType);
        // Type 5 with the settings package and its RunningServicesActivity component.
        assertEquals(new Intent().setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$RunningServicesActivity")).toUri(0), saved.clickIntentUri);
    }
}
