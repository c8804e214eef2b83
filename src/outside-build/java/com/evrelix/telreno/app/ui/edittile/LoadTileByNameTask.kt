/*
 * Fetches the ShortcutFolderItem matching tileName through its Room DAO; the result may be null.
 */
package com.evrelix.telreno.app.ui.edittile

import com.evrelix.telreno.room.AppDatabase

internal suspend fun LoadTileByNameTask(
    db: AppDatabase,
    tileName: String
): ShortcutFolderItem? {
    return db.getShortcutFolderItemDao().getByName(tileName)
}
