/*
 * Builds a CustomTile from a stored TileEntity and attaches its two icons, each loaded by the
 * tile's key plus a fixed icon name.
 */
package app.migration;

import android.content.Context;

import app.adapter.CustomTile;
import app.data.tiles.TileEntity;
import kotlin.jvm.internal.Intrinsics;
import util.DeviceInfo;

public final class TileStateMapper {
    public static final CustomTile createTileState(TileEntity tileEntity, Context context) {
        Intrinsics.checkNotNullParameter(tileEntity, "tileEntity");
        Intrinsics.checkNotNullParameter(context, "context");

        // Icons are filled in after construction. Both lookups use tileEntity.key, so tiles
        // sharing a key would share icons.
        CustomTile customTile = new CustomTile(tileEntity);

        customTile.originalIcon = DeviceInfo.loadIcon(context,
                tileEntity.key,
                "original_icon");

        customTile.selectedIcon = DeviceInfo.loadIcon(context,
                tileEntity.key,
                "selected_icon");

        return customTile;
    }
}
