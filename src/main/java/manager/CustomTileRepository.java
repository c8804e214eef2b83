/*
 * Persists tiles through the Room DAO and refuses to activate a new tile when three are already
 * active. Active tiles keep distinct positions from 0 to 29. saveTile loads every tile, decides
 * whether the edited one may stay active, writes it, broadcasts its bundle and then stores its two
 * icons. loadCustomTiles and getTile turn rows into CustomTile objects. Those three methods throw
 * when called on the main thread, so callers must run them on a background thread. getInstance
 * keeps one shared repository bound to the application context.
 */
package manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import app.adapter.CustomTile;
import app.data.tiles.TileDao;
import app.data.tiles.TileEntity;
import app.migration.TileStateMapper;

import com.evrelix.telreno.managers.TileBroadcastManager;
import com.evrelix.telreno.room.AppDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import util.DeviceInfo;

public final class CustomTileRepository {

    public final Context context;
    public final TileDao dao;

    public CustomTileRepository(Context context) {
        super();
        this.context = context;
        // The DAO is fetched once here and reused for every later call.
        AppDatabase database = AppDatabase.getDatabase(this.context);

        this.dao = database.getTileDao();
    }

    /**
     * Position -1 marks a tile with no slot. Only the entity is changed; the caller still saves
     * the row.
     */
    public final void deactivate(TileEntity toModify) {
        toModify.isActiveLocal = false;
        toModify.position = -1;
    }

    /**
     * Returns 1 when the tile is saved at its own position or at a new free slot. Returns 3 when
     * too many other tiles are already active, and 2 when all 30 slots are taken. The tile is
     * written in every case, and for results 2 and 3 it is written deactivated.
     */
    public final int saveTile(CustomTile newCustomTile, boolean removeTile, boolean sendBroadcast) throws Exception {
        Intrinsics.checkNotNullParameter(newCustomTile, "newCustomTile");
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            throw new Exception("Must be called async");
        }
        int DONE = 1;  //saved, position kept or adjusted
        int STOLEN = 2;//no free position left, tile deactivated
        int MOVED = 3; //too many active tiles, tile deactivated

        // Tiles come from the database, so the edited tile's stored copy may be among them; it is
        // matched by key.
        HashMap<String, CustomTile> tileHashMap = this.loadCustomTiles();
        TileEntity toModify = newCustomTile.tileEntity;
        Map<String, CustomTile> allTiles = tileHashMap;
        Map<String, CustomTile> activeTiles = new HashMap();

        for (Map.Entry<String, CustomTile> element : allTiles.entrySet()) {
            String key = element.getKey();
            CustomTile customTile = element.getValue();
            if (customTile.tileEntity.isActiveLocal) {
                activeTiles.put(key, customTile);
            }
        }
        int result;
        decide:
        {
            if (!removeTile)
            {   //add tiles only if there's room
                //the tile itself may already be one of the active tiles
                boolean sacMod =  activeTiles.size() == 3 && activeTiles.containsKey(toModify.key);

                if (activeTiles.size() >= 3 && !sacMod) {
                    deactivate(toModify);
                    result = MOVED;   //Tiles full
                    break decide;
                }
            }
            // The caller's flag decides this branch. When the flag is false the tile is
            // deactivated, yet the save still counts as done.
            if (toModify.isActiveLocal) {
                // Dropping the tile's own stored entry keeps it from colliding with its old
                // position.
                activeTiles.remove(toModify.key);
                Map<Integer, CustomTile> tilesByPosition = new HashMap();
                for (CustomTile customTile : activeTiles.values()) {
                    tilesByPosition.put(customTile.tileEntity.position, customTile);
                }
                // A position from 0 to 29 that no other active tile holds is kept. Otherwise the
                // lowest free slot from 0 to 29 is taken, for example 2 when 0 and 1 are in use.
                if (toModify.position < 0 || toModify.position >= 30 || tilesByPosition.containsKey(toModify.position)) {

                    int emptySlot = -1;
                    for (int i = 0; i < 30; ++i){
                        if (!tilesByPosition.containsKey(i)) {
                            emptySlot = i;
                            break;
                        }
                    }

                    // This branch is reached only when the other active tiles fill all 30 slots.
                    if(emptySlot < 0){
                        deactivate(toModify);
                        result = STOLEN;  //No empty slots
                        break decide;
                    }
                    else
                    toModify.position = emptySlot;
                }

            }
            else  deactivate(toModify);
            result = DONE;
        }

        // Runs for every outcome, so a refused tile is stored as inactive with position -1.
        dao.insertMany(toModify);

        (new TileBroadcastManager()).sendTileUpdate(newCustomTile.toBundle(context), sendBroadcast, context);

        // Icons are saved after the row is written and the broadcast is sent. A null icon makes
        // checkNotNull throw here, after the row has already been written.
        Bitmap originalIcon = newCustomTile.originalIcon;
        Intrinsics.checkNotNull(originalIcon);

        DeviceInfo.saveBitmap(context, originalIcon, getIconPath(newCustomTile, "original_icon"));
        Bitmap selectedIcon = newCustomTile.selectedIcon;
        Intrinsics.checkNotNull(selectedIcon);
        DeviceInfo.saveBitmap(context, selectedIcon, getIconPath(newCustomTile, "selected_icon"));
        return result;
    }

    /**
     * Builds a relative path such as "abc/selected_icon.png" for key "abc". deleteTile removes the
     * folder with that key under the files directory.
     */
    public final String getIconPath(CustomTile customTile, String suffix) {
        StringBuilder path = new StringBuilder();
        TileEntity entity = customTile.tileEntity;
        return path.append(entity.key).append(File.separator).append(suffix).append(".png").toString();
    }

    public final HashMap<String, CustomTile> loadCustomTiles() throws Exception {
        // Comparing the current thread's looper with the main looper detects the UI thread.
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            throw new Exception("Must be called async");
        }
        HashMap<String, CustomTile> customTileHashMap = new HashMap();

        // Rows that share a key collapse to the last one read.
        for (TileEntity tile : this.dao.getAll()) {
            CustomTile customTile = TileStateMapper.createTileState(tile, context);
            TileEntity entity = customTile.tileEntity;
            String key = entity.key;

            customTileHashMap.put(key, customTile);
        }
        return customTileHashMap;
    }

    public final CustomTile getTile(int position) throws Exception {

        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            throw new Exception("Must be called async");
        }
        // Passes true as the second argument to the DAO lookup. Null is returned when no row
        // matches.
        TileEntity tileEntity = this.dao.getByPosition(position, true);
        if (tileEntity == null) {
            return null;
        }
        else return TileStateMapper.createTileState(tileEntity, context);
    }

    /**
     * Must run off the main thread. Removes the row and the tile's icon folder.
     */
    public final void deleteTile(CustomTile customTile) {
        dao.delete(customTile.tileEntity);
        File dir = new File(context.getFilesDir(), customTile.tileEntity.key);
        File[] files = dir.listFiles();
        // The files inside are removed first, because a directory is deleted only when empty. A
        // missing folder makes listFiles return null, so it is skipped.
        if (files != null) for (File file : files) file.delete();
        dir.delete();
    }

    public static CustomTileRepository instance;

    public static synchronized CustomTileRepository getInstance(Context context) {
        // Storing the application context keeps the singleton from holding an activity. Later
        // calls ignore their context argument.
        if (instance == null) instance = new CustomTileRepository(context.getApplicationContext());
        return instance;
    }
}
