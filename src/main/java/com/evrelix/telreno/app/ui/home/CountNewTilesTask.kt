/*
 * Saves a tile via newTilesManager; SetupGridsTask awaits it but discards the Int result.
 */
package com.evrelix.telreno.app.ui.home

import app.adapter.CustomTile

internal suspend fun MainActivity.CountNewTilesTask(
    ct: CustomTile
): Int {
    return newTilesManager.saveTile(ct, viewModel.isPremium, false);
}
