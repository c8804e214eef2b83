package data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** The look of a tile's shortcut folder: card colour, screen (background) colour and position 1..5. */
@Entity(tableName = "shortcut_folders")
data class ShortcutFolderEntity(
    @PrimaryKey @ColumnInfo(name = "tile_key") var tileKey: String = "",
    @ColumnInfo(name = "color") var color: Int = 0,
    @ColumnInfo(name = "background_color") var backgroundColor: Int = 0,
    @ColumnInfo(name = "position") var position: Int = 0
)
