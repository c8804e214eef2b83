/*
 * Fetches the ShortcutFolder matching tileName through its Room DAO; may return null.
 */
package com.evrelix.telreno.app.ui.edittile

import com.evrelix.telreno.room.AppDatabase

internal suspend fun LoadTileExtrasTask(
    db: AppDatabase,
    tileName: String
): ShortcutFolder? {
    return db.getShortcutFolderDao().getByName(tileName)
}
