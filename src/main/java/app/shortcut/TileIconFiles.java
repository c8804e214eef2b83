package app.shortcut;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Where a folder item's own icon (URL favicon, shortcut icon) is kept under the files dir:
 * "<tile key>/<hash of the item's intent>.png", next to the tile's icons.
 */
public final class TileIconFiles {

    public static String getIconPath(Intent intent, String tileKey) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        Intrinsics.checkNotNullParameter(tileKey, "tileKey");
        return getIconPathUnchecked(intent, tileKey);
    }

    public static String getIconPathUnchecked(Intent intent, String tileKey) {
        // Example: key "k" and a URI hashing to 255 give "k/ff.png". Negative hashes give eight
        // hex digits, and two intents can share a hash.
        return tileKey + "/" + Integer.toHexString(intent.toUri(0).hashCode()) + ".png";
    }
}
