package data

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * One item of a tile's shortcut folder. type: 1 URL, 2 app, 3 shortcut, 4 intent, 5 activity; path is the
 * item's Intent.toUri(0). Items are kept per tile key in the order of position.
 */
@Entity(tableName = "shortcut_folder_items", primaryKeys = ["tile_key", "position"])
data class ShortcutEntity(
    @ColumnInfo(name = "tile_key") var tileKey: String = "",
    @ColumnInfo(name = "position") var position: Int = 0,
    @ColumnInfo(name = "name") var name: String = "",
    @ColumnInfo(name = "type") var type: Int = 0,
    @ColumnInfo(name = "path") var path: String = "",
    @ColumnInfo(name = "package_name") var packageName: String = ""
)
