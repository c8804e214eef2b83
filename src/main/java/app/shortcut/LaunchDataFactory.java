package app.shortcut;

import android.content.Context;
import android.content.Intent;

/**
 * Builds what a tile (or a folder item) starts when tapped, by tile type: 1 URL, 2 app, 3 shortcut,
 * 4 intent and 5 activity start their stored intent as an activity, 6 opens the shortcut folder of
 * the tile with the given key.
 */
public final class LaunchDataFactory {

    public static final class LaunchData {
        /**
         * This factory never produces BROADCAST; every result it returns is ACTIVITY.
         */
        public enum IntentType { BROADCAST, ACTIVITY }

        public final Intent intent;
        public final IntentType intentType;

        public LaunchData(Intent intent, IntentType intentType) {
            this.intent = intent;
            this.intentType = intentType;
        }
    }

    /**
     * Returns null when there is no target: an unknown type, or no intent for types 1 to 5.
     * Activities get FLAG_ACTIVITY_NEW_TASK, as they may be started from the tile service.
     */
    public static LaunchData createLaunchData(Context context, Intent intent, int tileType, String key) {
        // Type 6 is built from the key alone, so a null intent is fine for it.
        if (tileType == 6) {
            Intent folder = new Intent().setClassName(context, "com.evrelix.telreno.app.ui.shortcutfolder.ShortcutFolderActivity")
                    .putExtra("extra_tile_key", key);
            return new LaunchData(folder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), LaunchData.IntentType.ACTIVITY);
        }
        // The caller's intent is reused: addFlags changes that same object rather than a copy.
        if (intent == null || tileType < 1 || tileType > 5) return null;
        return new LaunchData(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), LaunchData.IntentType.ACTIVITY);
    }
}
