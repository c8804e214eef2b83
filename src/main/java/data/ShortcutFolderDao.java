package data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/** The look of a tile's shortcut folder, one row per tile key. */
@Dao
public interface ShortcutFolderDao {
    /**
     * Room returns null when the tile key has no row.
     */
    @Query("SELECT * FROM shortcut_folders WHERE tile_key = :tileKey")
    ShortcutFolderEntity getFolder(String tileKey);

    /**
     * REPLACE overwrites the row with the same tile_key, so insert also serves as update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ShortcutFolderEntity folder);

    @Query("DELETE FROM shortcut_folders WHERE tile_key = :tileKey")
    void deleteByTileKey(String tileKey);
}
