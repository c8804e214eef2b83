package com.evrelix.telreno.app.ui.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.adapter.CustomTile
import app.adapter.CustomTileAdapter
import app.migration.ActivityTracker
import app.migration.ThemeColors
import app.tiles.MainViewModel
import com.evrelix.telreno.TelreNoApp
import databinding.MainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import manager.CustomTileRepository
import manager.TileOrderComparator
import java.util.LinkedList

/** The main screen: the active tiles (one a Quick Settings slot) above the inactive ones. */
class MainActivity : AppCompatActivity() {
    lateinit var viewModel: MainViewModel
    lateinit var binding: MainBinding
    lateinit var newTilesManager: CustomTileRepository
    @JvmField val handler = Handler(Looper.getMainLooper())
    private val activeTiles = LinkedList<CustomTile>()
    private val inactiveTiles = LinkedList<CustomTile>()

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityTracker.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.content.toolbar)
        viewModel = ViewModelProvider(this, MainViewModel.Factory(TelreNoApp.getRepository(application)))
            .get(MainViewModel::class.java)
        newTilesManager = CustomTileRepository.getInstance(this)
        setupGrids()
    }

    /** Reloads the tiles off the main thread, then refills both grids on it. */
    fun setupGrids() {
        GlobalScope.launch(Dispatchers.Main) {
            val tiles = withContext(Dispatchers.IO) { newTilesManager.loadCustomTiles().values }
            activeTiles.clear()
            inactiveTiles.clear()
            for (tile in tiles) (if (tile.tileEntity.isActiveLocal) activeTiles else inactiveTiles).add(tile)
            activeTiles.sortWith(TileOrderComparator.INSTANCE)
            inactiveTiles.sortWith(TileOrderComparator.INSTANCE)
            binding.content.activeGrid.adapter = tileAdapter(activeTiles)
            binding.content.inactiveGrid.adapter = tileAdapter(inactiveTiles)
        }
    }

    private fun tileAdapter(tiles: LinkedList<CustomTile>) = CustomTileAdapter(this, tiles).also {
        it.enabledColor = ThemeColors.getTileIconEnabledColor(theme)
        it.disabledColor = ThemeColors.getTileIconDisabledColor(theme)
    }
}
