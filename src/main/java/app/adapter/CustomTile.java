/*
 * Wraps a stored tile row together with its original and chosen icon bitmaps. It checks the tile
 * for missing fields and turns it into a Bundle for the tile service. Validator reads the wrapper
 * only while it is being constructed, so its result reflects the tile at that moment. toBundle
 * finds the service class from the tile's position and builds the launch intent from the stored
 * URI.
 */
package app.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import app.data.tiles.TileEntity;
import app.shortcut.LaunchDataFactory;
import app.telreno.tile.ShortcutTileService;

import com.evrelix.telreno.R;

import java.net.URISyntaxException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import util.ErrorLogger;

public final class CustomTile {

    public TileEntity tileEntity;
    /**
     * The repository writes both icons to disk when saving. Validator checks selectedIcon, and
     * toBundle puts it into the bundle.
     */
    public Bitmap originalIcon;
    public Bitmap selectedIcon;

    public CustomTile(TileEntity newTileEntity) {
        tileEntity = newTileEntity;
    }

    public final class Validator {

        public boolean valid;
        public ArrayList<String> errors;
        public Context context;

        /**
         * All checks run here, so valid and errors are settled once construction returns. A tile
         * missing its name, type and icon ends up with three messages.
         */
        public Validator(Context context, CustomTile customTile) {
            this.context = context;
            valid = true;
            errors = new ArrayList<>();

            TileEntity tile = customTile.tileEntity;
            String tileName = tile.name;
            Bitmap tileIcon = customTile.selectedIcon;

            // A name of "?" counts as missing, just like an empty one.
            if (tileName.length() == 0 || Intrinsics.areEqual(tileName, "?"))  addError(R.string.error_tile_no_name);
            // Type 0 is treated as no type chosen.
            if (tile.tileType == 0) addError(R.string.error_tile_no_type);
            if (tileIcon == null) addError(R.string.error_tile_no_icon);
        }

        /**
         * Any single error marks the whole tile invalid. Each message is looked up through the
         * context, so it is a localized string rather than a resource id.
         */
        public final void addError(int stringResId) {
            valid = false;
            errors.add(context.getString(stringResId));
        }

    }

    /**
     * The class of the activity the tile opens, which icon packs name in their appfilter, or null
     * when the tile's intent names none.
     */
    public final String getIconName() {
        // Flags 0 is a plain parse. Any exception thrown while parsing yields null instead of
        // propagating.
        try {
            ComponentName component = Intent.parseUri(tileEntity.clickIntentUri, 0).getComponent();
            return component != null ? component.getClassName() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public final Bundle toBundle(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A position with no matching service class produces no bundle, so callers must handle
        // null.
        Class tileClass = ShortcutTileService.tileClassFor(tileEntity.position);
        if (tileClass == null)
            return null;
        Intent intentClick = null;
        try {
            String intentURI = tileEntity.clickIntentUri;

            // Unlike getIconName, this parses with URI_ALLOW_UNSAFE, so flags stored in the URI
            // are kept.
            intentClick = Intent.parseUri(intentURI, Intent.URI_ALLOW_UNSAFE);
        } catch (URISyntaxException e) {
            // On a bad URI the error is only logged, and a null intent is passed to
            // LaunchDataFactory. The bundle may then carry a null click intent.
            ErrorLogger.log(e);
        }
        TileEntity entity = this.tileEntity;
        LaunchDataFactory.LaunchData launchData = LaunchDataFactory.createLaunchData(context, intentClick, entity.tileType, entity.key);
        Bundle bundle = new Bundle();
        bundle.putString("tile_name", tileEntity.name);
        bundle.putBoolean("tile_show_enabled", tileEntity.showAsEnabled);
        bundle.putParcelable("tile_click_intent", (launchData != null ? launchData.intent : null));

        bundle.putBoolean("tile_vibrate", tileEntity.vibrateOnTouch);
        bundle.putInt("tile_position", tileEntity.position);
        // The receiving side gets the name of the service class resolved above from the position.
        bundle.putString("tile_component_name", tileClass.getName());
        bundle.putParcelable("tile_icon", selectedIcon);
        bundle.putBoolean("tile_use_colored_icon", tileEntity.useColoredIcon);
        bundle.putString("tile_package_name", tileEntity.packageName);
        return bundle;
    }

}
