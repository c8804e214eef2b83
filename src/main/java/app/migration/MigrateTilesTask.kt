/*
 * Inserts the given tiles into the app database in a GlobalScope coroutine, suspends until the
 * insert finishes, then notifies the optional callback.
 */
package app.migration

import android.content.Context
import app.data.tiles.TileEntity
import com.evrelix.telreno.room.AppDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

suspend fun migrateTilesTask(
    onComplete: TileMigration.MigrationCallback?,
    context: Context,
    tiles: ArrayList<TileEntity?>
) {
    GlobalScope.async<Boolean> {
        AppDatabase.getDatabase(context).tileDao
            .insertAll(tiles)
        true
    }.await()
    onComplete?.onFinished()
}
