/*
 * Saves a tile, ignoring the result code, then rebuilds the grids once the save finishes.
 */
package com.evrelix.telreno.app.ui.home

import app.adapter.CustomTile
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal suspend fun MainActivity.SetupGridsTask(
    ct: CustomTile
) {
    GlobalScope.async {
        CountNewTilesTask(
            ct
        )
    }.await();
    setupGrids();
}
