package tile.shortcutfolder

import android.app.Activity
import com.evrelix.telreno.app.ui.shortcutfolder.ShortcutFolderSettingsFragment
import com.evrelix.telreno.app.ui.shortcutfolder.ShortcutFolderSetupActivity
import com.evrelix.telreno.room.AppDatabase
import app.shortcut.TileIconDeleter
import data.ShortcutFolderEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Saves the folder being edited, then closes the setup activity with RESULT_OK.
 */
class SaveFolderContinuation(private val activity: ShortcutFolderSetupActivity) {
    inner class SaveFolderTask(
        private val activity: ShortcutFolderSetupActivity,
        private val database: AppDatabase
    ) {
        operator fun invoke() {
            // Icons of deleted items are deleted before the rows are rewritten.
            for (pendingItem in activity.deletedItems){
                TileIconDeleter.deleteTileIcon(activity, pendingItem)
            }
            // Delete all the old items and insert the new ones
            database.shortcutFolderItemDao.delete(activity.tileKey)
            // Numbered in grid order, so deletions leave no gaps and the rows keep the shown order
            activity.shortcutFolder.items.forEachIndexed { i, item -> item.position = i }
            database.shortcutFolderItemDao.insert(activity.shortcutFolder.items)
            // Insert the folder settings
            database.shortcutFolderDao.insert(
                ShortcutFolderEntity(
                    tileKey = activity.tileKey,
                    color = ShortcutFolderSettingsFragment.getFolderColor(activity),
                    backgroundColor = ShortcutFolderSettingsFragment.getFolderBackgroundColor(activity),
                    position = ShortcutFolderSettingsFragment.getFolderPosition(activity)
                )
            )
        }
    }


    suspend operator fun invoke() {
        val database = AppDatabase.getDatabase(activity)
        val task = GlobalScope.async {
            SaveFolderTask(activity, database)()
        }
        // Waiting here keeps the activity open until every write has finished, so the caller sees
        // RESULT_OK only after the save; an exception in the task is rethrown by await and the
        // activity is not finished.
        task.await()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

}
