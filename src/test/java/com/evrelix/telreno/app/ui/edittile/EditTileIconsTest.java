/*
 * Tests the four icon sources of the tile editor: a gallery image, an installed icon pack, the
 * preset picker and the advanced edit screen. Each test opens a new editor set up as an app tile,
 * drives one source through its dialog or started activity, and hands any result back with
 * receiveResult. It then checks the bitmap held by the preview's CustomTile, with colour checks
 * reading the middle pixel through centre().
 */
package com.evrelix.telreno.app.ui.edittile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.CustomIconAdapter;
import com.evrelix.telreno.AppTest;
import com.evrelix.telreno.R;
import com.evrelix.telreno.app.customtile.CustomIcon;
import com.evrelix.telreno.app.ui.advancededit.AdvancedEditTileActivity;
import com.evrelix.telreno.app.ui.preseticonpicker.PresetIconPickerActivity;
import com.evrelix.telreno.app.ui.widgets.CustomSeekBar;
import com.google.android.material.tabs.TabLayout;
import icons.IconLoader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;

/**
 * Native graphics mode, so bitmaps hold drawn pixels for the colour and sameAs checks to read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTileIconsTest extends AppTest {
    private ActivityController<EditTileActivity> controller;

    @After
    public void close() {
        // Guarded because a controller exists only once openAppTile has run.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** A new tile of an app (the picker's own job is tested elsewhere). */
    EditTileActivity openAppTile() {
        controller = Robolectric.buildActivity(EditTileActivity.class, new Intent(context, EditTileActivity.class)).setup();
        EditTileActivity activity = controller.get();
        activity.mTileNameEditText.setText("Beta");
        // Writes the entity fields a picked app would set: type 2, Beta's package and an intent
        // URI for its main activity.
        activity.mCustomTileView.mCustomTile.tileEntity.tileType = 2;
        activity.mCustomTileView.mCustomTile.tileEntity.packageName = "com.example.beta";
        activity.mCustomTileView.mCustomTile.tileEntity.clickIntentUri = "intent:#Intent;component=com.example.beta/.Main;end";
        return activity;
    }

    void awaitGrid(EditTileActivity activity) throws InterruptedException {
        // 8 is the size of the filled icon grid; the assert after the wait makes a wait that ran
        // out fail here.
        await(() -> activity.getIconList().size() == 8);
        assertEquals(8, activity.getIconList().size());
    }

    static int centre(Bitmap bitmap) {
        // The pixel at half width and half height, e.g. (85, 85) for a 170-pixel icon.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void galleryImageFillsTheGridAndIsSaved() throws Exception {
        EditTileActivity activity = openAppTile();
        // 340 pixels, twice the 170 the editor keeps, so the width check shows scaling.
        Bitmap picked = Bitmap.createBitmap(340, 340, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://com.example.gallery/picked.png");
        // The PNG bytes become the content behind the URI, so the editor can open it as a picked
        // image.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        // The one-time size notice comes first; its OK opens the picker.
        activity.findViewById(R.id.custom_icon_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click run so the picker start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 3 marks the gallery pick.
        assertEquals(3, request.requestCode);
        Intent get = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());

        // A successful result carrying the picked URI.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        awaitGrid(activity);
        Bitmap icon = activity.mCustomTileView.mCustomTile.originalIcon;
        // Scaled to 170 pixels and still red at its centre.
        assertEquals(170, icon.getWidth());
        assertEquals(Color.RED, centre(icon));
        // A recycled grid view stops its earlier load and shows no earlier icon while the new one loads.
        CustomIconAdapter icons = activity.getIconGridAdapter();
        // A null convertView makes a fresh view, whose loader for cell 1 is kept as first.
        CustomIcon view = (CustomIcon) icons.getView(1, null, activity.mTileIconGrid);
        IconLoader first = view.iconLoader;
        // Passing the same view back recycles it, first for cell 0 and then for cell 2.
        icons.getView(0, view, activity.mTileIconGrid);
        icons.getView(2, view, activity.mTileIconGrid);
        assertTrue(first.isCancelled());
        // Spinner visible and image gone: the view is in its loading state for cell 2.
        assertEquals(View.VISIBLE, view.progressBar.getVisibility());
        assertEquals(View.GONE, view.iconView.getVisibility());

        activity.binding.fab.performClick();
        await(activity::isFinishing);
        String key = activity.mCustomTileView.mCustomTile.tileEntity.key;
        // Decodes the PNG written to files/<key>/original_icon.png, so the saved file is checked
        // and not just the bitmap in memory.
        Bitmap saved = BitmapFactory.decodeFile(new File(context.getFilesDir(), key + "/original_icon.png").getPath());
        assertEquals(170, saved.getWidth());
        assertEquals(Color.RED, centre(saved));
    }

    @Test
    public void installedIconPackGivesItsIconForTheApp() throws Exception {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.iconpack";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Fake pack";
        // A package whose activity answers org.adw.launcher.THEMES is listed by the icon pack
        // dialog, as the rows below show.
        pm.installPackage(info);
        ComponentName theme = new ComponentName(info.packageName, info.packageName + ".Theme");
        pm.addActivityIfNotPresent(theme);
        pm.addIntentFilterForActivity(theme, new IntentFilter("org.adw.launcher.THEMES"));
        // The pack's resources: the app's own, with an appfilter that draws the app as icon_pack_studio.
        Resources app = context.getResources();
        // The pack's Resources reuse the app's own assets, metrics and configuration; only
        // identifier lookup and XML reading are changed.
        ShadowPackageManager.resources.put(info.packageName, new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // appfilter maps to id 1; any other name, such as icon_pack_studio, is looked up
                // in the app's own package.
                return name.equals("appfilter") ? 1 : app.getIdentifier(name, type, context.getPackageName());
            }

            @Override
            public XmlResourceParser getXml(int id) {
                XmlPullParser parser = Xml.newPullParser();
                try {
                    // The filter gives Beta's main component the drawable icon_pack_studio.
                    parser.setInput(new StringReader("<resources><item component=\"ComponentInfo{com.example.beta/com.example.beta.Main}\" drawable=\"icon_pack_studio\"/></resources>"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // A dynamic proxy presents the plain pull parser as an XmlResourceParser by
                // forwarding each call to it.
                return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{XmlResourceParser.class},
                        (proxy, method, args) -> method.invoke(parser, args));
            }
        });
        EditTileActivity activity = openAppTile();

        activity.findViewById(R.id.icon_pack_btn).performClick();
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.linear_layout);
        // Two rows: the installed pack, then the recommended-packs entry.
        assertEquals(2, rows.getChildCount());
        assertEquals("Fake pack", ((TextView) rows.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        assertEquals(context.getString(R.string.recommended_icon_packs), ((TextView) rows.getChildAt(1).findViewById(R.id.textView)).getText().toString());
        rows.getChildAt(0).performClick();

        awaitGrid(activity);
        // A fixed centre colour shows which drawable became Beta's original icon.
        assertEquals(0xFF3F51B5, centre(activity.mCustomTileView.mCustomTile.originalIcon));
    }

    @Test
    public void presetPickerReturnsAnIconTheEditorShows() throws Exception {
        EditTileActivity editor = openAppTile();
        editor.findViewById(R.id.preset_icons_btn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // Request code 5 marks the preset picker.
        assertEquals(5, request.requestCode);

        // Built from the same intent the editor started, so it gets the same extras.
        PresetIconPickerActivity picker = Robolectric.buildActivity(PresetIconPickerActivity.class, request.intent).setup().get();
        ViewPager pager = picker.findViewById(R.id.view_pager);
        // Waits until the first page's list has rows.
        await(() -> ((RecyclerView) pager.findViewById(R.id.recyclerview)).getChildCount() > 0);
        TabLayout tabs = picker.findViewById(R.id.tabs);
        // One tab a folder (Robolectric also lists the files of the subfolders, as tabs without icons).
        assertEquals("Action", tabs.getTabAt(0).getText().toString());
        assertEquals("Content", tabs.getTabAt(3).getText().toString());

        // Search looks through every category.
        picker.onQueryTextChange("diam");
        // The search results list is the fourth child (index 3) of the pager's parent.
        RecyclerView results = (RecyclerView) ((ViewGroup) pager.getParent()).getChildAt(3);
        // One preset matches diam across all categories.
        await(() -> results.getChildCount() == 1);
        assertEquals("Diamond", results.getChildAt(0).getContentDescription());
        results.getChildAt(0).performClick();
        // Tapping a result returns it and closes the picker at once.
        assertTrue(picker.isFinishing());

        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Bitmap returned = shadowOf(picker).getResultIntent().getParcelableExtra("com.example.telreno.EXTRA_BITMAP");
        // The returned icon is 48 pixels wide, and the editor's selected icon has the same pixels
        // (sameAs, not identity).
        assertEquals(48, returned.getWidth());
        assertTrue(editor.mCustomTileView.mCustomTile.selectedIcon.sameAs(returned));
    }

    @Test
    public void advancedEditReturnsTheChangedIconAndAsksBeforeLeaving() throws Exception {
        EditTileActivity editor = openAppTile();
        Bitmap original = Bitmap.createBitmap(170, 170, Bitmap.Config.ARGB_8888);
        // A black anti-aliased circle of radius 50 in the middle of a 170-pixel canvas gives the
        // source visible content.
        new Canvas(original).drawCircle(85, 85, 50, new Paint(Paint.ANTI_ALIAS_FLAG));
        editor.mCustomTileView.setOriginalIcon(original);
        editor.findViewById(R.id.advanced_edit_btn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // Request code 4 marks advanced edit.
        assertEquals(4, request.requestCode);

        AdvancedEditTileActivity edit = Robolectric.buildActivity(AdvancedEditTileActivity.class, request.intent).setup().get();
        // Waits until the selected bitmap is a different object from the source, meaning a
        // processed version exists.
        await(() -> edit.mSelectedBitmap != edit.mSourceBitmap);
        Bitmap first = edit.mSelectedBitmap;
        assertFalse(first.sameAs(original));

        // Moving the radius slider redraws the icon.
        ((CustomSeekBar) edit.findViewById(R.id.outline_radius_cs)).bubbleSeekBar.setProgress(0);
        // Any new bitmap object after the radius slider moves to 0 counts as the redraw; the pixel
        // check then shows that it changed.
        await(() -> edit.mSelectedBitmap != first);
        assertFalse(edit.mSelectedBitmap.sameAs(first));

        edit.onBackPressed();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(context.getString(R.string.exit_without_saving), message.getText().toString());
        // Back after an edit keeps the screen open behind the confirmation.
        assertFalse(edit.isFinishing());

        edit.findViewById(R.id.fab).performClick();
        // The fab returns the edited icon and finishes without asking.
        assertTrue(edit.isFinishing());
        shadowOf(editor).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The editor ends up with the advanced screen's final bitmap, pixel for pixel.
        assertTrue(editor.mCustomTileView.mCustomTile.selectedIcon.sameAs(edit.mSelectedBitmap));
    }
}
