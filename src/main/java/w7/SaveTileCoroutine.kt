/*
 * Saves an edited tile and closes the edit screen with the repository's result code. When a tile
 * stops being type 6, the icons and rows of its folder items and its folder record are deleted
 * first. The tile is then saved, and only the preference write and finish move to the main thread.
 */
package w7

import app.adapter.CustomTile
import app.shortcut.TileIconDeleter
import com.evrelix.telreno.room.AppDatabase
import manager.CustomTileRepository
import com.evrelix.telreno.app.ui.edittile.EditTileActivity
import prefs.PreferenceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveTileCoroutine(
    private val activity: EditTileActivity,
    private val customTile: CustomTile
) {
    suspend fun run() {
        val originalTile = activity.originalTile

        // A tile that was of type 6 and no longer is gets its folder items removed
        if (originalTile?.tileType == 6
            && customTile.tileEntity.tileType != 6) {
            val appDatabase = AppDatabase.getDatabase(activity)
            // Icons are removed while the item rows still exist to list them, and the items are
            // deleted before the folder that owns them.
            appDatabase.getShortcutFolderItemDao()
                .getItems(customTile.tileEntity.key)
                .forEach {
                    TileIconDeleter.deleteTileIcon(activity, it)
                }
            appDatabase.getShortcutFolderItemDao().delete(customTile.tileEntity.key)
            appDatabase.getShortcutFolderDao().deleteByTileKey(customTile.tileEntity.key)
        }

        // The value saveTile returns becomes the activity result code unchanged.
        val resultCode = CustomTileRepository.getInstance(activity)
            .saveTile(customTile, activity.viewModel.isPremium, true)

        withContext(Dispatchers.Main) {
            PreferenceUtils.getDefaultPreferences(activity)
                .edit()
                .putBoolean("is_setting_up_first_tile", false)
                .apply()

            activity.setResult(resultCode)
            activity.finish()
        }
    }
}
