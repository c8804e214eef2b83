package app.shortcut;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.net.URISyntaxException;

import data.ShortcutEntity;

/** Removes the icon file a URL (type 1) or shortcut (type 3) folder item saved; other items have none. */
public final class TileIconDeleter {

    public static void deleteTileIcon(Context context, ShortcutEntity item) {
        if (item.getType() != 1 && item.getType() != 3) return;
        try {
            // The stored path is parsed back into the intent whose URI hash names the file. An
            // unparsable path deletes nothing, and a failed delete is ignored.
            new File(context.getFilesDir(), TileIconFiles.getIconPath(Intent.parseUri(item.getPath(), 0), item.getTileKey())).delete();
        } catch (URISyntaxException ignored) {
        }
    }
}
