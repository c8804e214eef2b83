/*
 * Room DAO for a tile's folder items. getItems returns them ordered by position, and delete clears
 * every row of one tile key. insert writes a batch, replacing any row whose tile key and position
 * already exist.
 */
package data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/** The items of a tile's shortcut folder. */
@Dao
public interface ShortcutFolderItemDao {
    @Query("SELECT * FROM shortcut_folder_items WHERE tile_key = :tileKey ORDER BY position")
    List<ShortcutEntity> getItems(String tileKey);

    @Query("DELETE FROM shortcut_folder_items WHERE tile_key = :tileKey")
    void delete(String tileKey);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ShortcutEntity> items);
}
