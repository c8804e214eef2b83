/*
 * Reads tiles saved as JSON in the default shared preferences. fromJson assigns values by the
 * order in which the object's key iterator returns keys, not by key names. The first value becomes
 * the key, followed in turn by name, showAsEnabled, isActiveLocal, tileType, clickIntentUri,
 * vibrateOnTouch, useColoredIcon, packageName and position.
 */
package manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.adapter.TileData;

import java.util.Iterator;

import util.ErrorLogger;

import org.json.JSONObject;

public class TileStorage {
    public static TileStorage instance;
    public SharedPreferences preferences;

    public TileStorage(Context context) {
        super();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final TileData fromJson(JSONObject jsonObject) {
        Iterator keys = jsonObject.keys();
        // An object with no keys gives null. With fewer than ten keys, the remaining fields keep
        // their TileData defaults; two keys, for example, fill only key and name.
        if (!keys.hasNext()) return null;

        try {
            Object v = jsonObject.getString((String)keys.next());

            TileData tile = new TileData((String)v);

            if (!keys.hasNext()) return tile;
            tile.name = jsonObject.getString((String)keys.next());

            if (!keys.hasNext()) return tile;
            tile.showAsEnabled = jsonObject.getBoolean((String)keys.next());

            if (!keys.hasNext()) return tile;
            tile.isActiveLocal = jsonObject.getBoolean((String)keys.next());

            if (!keys.hasNext()) return tile;
            tile.tileType = jsonObject.getInt((String)keys.next());

            if (!keys.hasNext()) return tile;
            tile.clickIntentUri = jsonObject.getString((String)keys.next());

            if (!keys.hasNext()) return tile;
            tile.vibrateOnTouch = jsonObject.getBoolean((String)keys.next());

            if (!keys.hasNext()) return tile;
            tile.useColoredIcon = jsonObject.getBoolean((String)keys.next());

            if (!keys.hasNext()) return tile;
            tile.packageName = jsonObject.getString((String)keys.next());

            if (!keys.hasNext()) return tile;
            tile.position = jsonObject.getInt((String)keys.next());

            return tile;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
