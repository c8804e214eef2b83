/*
 * Two suspend functions of a coroutine scope send custom tiles through TileBroadcastManager. One
 * sends the tile at a given index, the other every tile the repository loads. Each passes the
 * tile's bundle, false and the context.
 */
package tilerequests

import android.content.Context
import com.evrelix.telreno.managers.TileBroadcastManager
import kotlinx.coroutines.CoroutineScope
import manager.CustomTileRepository

// Answers a companion app's request: loads off the main thread, then sends the tile update(s).
class TileRequestCoroutine(val context: Context, val tileIndex: Int, val manager: TileBroadcastManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An index with no tile ends the request with nothing sent.
        val tile = CustomTileRepository.getInstance(context).getTile(tileIndex) ?: return
        manager.sendTileUpdate(tile.toBundle(context), false, context)
    }
}

class AllTilesRequestCoroutine(val context: Context, val manager: TileBroadcastManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // One update goes out per tile, in the map's iteration order, and an empty map sends
        // nothing.
        for (tile in CustomTileRepository.getInstance(context).loadCustomTiles().values) {
            manager.sendTileUpdate(tile.toBundle(context), false, context)
        }
    }
}
