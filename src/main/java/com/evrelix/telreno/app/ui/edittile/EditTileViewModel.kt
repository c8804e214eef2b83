/*
 * Gives the tile editor a premium flag, read from the repository's current premium state, and a
 * save call that runs SaveTileCoroutine; the nested Factory builds the model with its repository.
 */
package com.evrelix.telreno.app.ui.edittile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.adapter.CustomTile
import app.tiles.billing.TilesRepository
import w7.SaveTileCoroutine

/** The editor's view model: the premium flag (premium-only tile types, tile limit) and the save. */
class EditTileViewModel(val repository: TilesRepository) : ViewModel() {
    /**
     * Read again on each access, so it reflects the latest value rather than the value at
     * construction.
     */
    val isPremium: Boolean get() = repository.premiumState.value

    suspend fun saveTile(activity: EditTileActivity, customTile: CustomTile) {
        SaveTileCoroutine(activity, customTile).run()
    }

    class Factory(private val repository: TilesRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(EditTileViewModel::class.java)) {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
            return EditTileViewModel(repository) as T
        }
    }
}
