/*
 * Saves a tile via newTilesManager with the premium flag, returning its code.
 */
package com.evrelix.telreno.app.ui.home

import app.adapter.CustomTile

internal suspend fun MainActivity.CountGridTilesTask(
    ct: CustomTile
): Int {
    return newTilesManager.saveTile(ct, viewModel.isPremium, false);
}
