/*
 * Hosts the active and inactive tile grids, the navigation drawer and the first-run guides.
 * onCreate connects click and long-click listeners to the shared activeTiles and inactiveTiles
 * lists, observes the premium SKU state, and calls setupGrids. setupGrids loads tiles on the IO
 * dispatcher and rebuilds both adapters on the main thread. Editor results return through
 * onActivityResult, which can show a limit snackbar or the premium dialog and always reloads the
 * grids. Several actions go through MainActionRunnable and MainListener, selected by an integer
 * code.
 */
package com.evrelix.telreno.app.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelProvider
import app.adapter.CustomTile
import app.adapter.CustomTileAdapter
import app.billing.FlowLiveData
import app.ads.ConsentManager
import app.migration.ActivityTracker
import app.migration.ThemeColors
import app.shortcut.GuideHelper
import app.shortcut.MainActivityGuideListener
import app.shortcut.TileSaveGuideListener
import app.tiles.ActiveTileClickListener
import app.ui.dialogs.DialogClickListener
import app.tiles.InactiveTileClickListener
import app.tiles.MainActionRunnable
import app.tiles.MainListener
import app.tiles.MainViewModel
import app.tiles.TileLongClickListener
import app.tiles.billing.TilesRepository
import com.afollestad.materialdialogs.MaterialDialog
import com.codemybrainsout.ratingdialog.RatingDialog
import com.evrelix.telreno.R
import com.evrelix.telreno.TelreNoApp
import com.evrelix.telreno.app.ui.donate.DonateActivity
import com.evrelix.telreno.app.ui.edittile.EditTileActivity
import com.evrelix.telreno.app.ui.premium.PurchasePremiumActivity
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.snackbar.Snackbar
import databinding.MainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import manager.CustomTileRepository
import manager.TileOrderComparator
import prefs.PreferenceUtils
import util.ActivityUtils
import java.util.LinkedList

/** The main screen: the active tiles (one a Quick Settings slot) above the inactive ones. */
class MainActivity : AppCompatActivity() {
    /**
     * These three are assigned in onCreate; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MainViewModel
    lateinit var binding: MainBinding
    lateinit var newTilesManager: CustomTileRepository
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * showTileGuides runs the after-save guide only while this is non-null.
     */
    @JvmField var helpActionView: View? = null
    @JvmField var menuGuidesShown = false
    @JvmField var guidesShown = false
    /**
     * These same list instances are handed to the click listeners and adapters, so setupGrids
     * refills them in place instead of replacing them.
     */
    private val activeTiles = LinkedList<CustomTile>()
    private val inactiveTiles = LinkedList<CustomTile>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so that the views inflated below use this theme.
        ActivityTracker.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.content.toolbar)
        // Built through a factory that receives the application's repository, and kept across
        // configuration changes like any ViewModel.
        viewModel = ViewModelProvider(this, MainViewModel.Factory(TelreNoApp.getRepository(application)))
            .get(MainViewModel::class.java)
        newTilesManager = CustomTileRepository.getInstance(this)
        val content = binding.content
        content.activeGrid.onItemClickListener = ActiveTileClickListener(activeTiles, this)
        content.inactiveGrid.onItemClickListener = InactiveTileClickListener(inactiveTiles, content.inactiveGrid, this)
        // The last argument tells the long-click listener which grid it serves: 0 for active, 1
        // for inactive.
        content.activeGrid.onItemLongClickListener = TileLongClickListener(this, activeTiles, 0)
        content.inactiveGrid.onItemLongClickListener = TileLongClickListener(this, inactiveTiles, 1)
        content.anchorView.setOnClickListener { openCreateTile() }
        binding.navigationView.setNavigationItemSelectedListener { onNavigationItem(it) }
        // The !! throws if SKU_PREMIUM has no state flow in billing. Collection runs only while
        // this activity's lifecycle keeps the observer active.
        FlowLiveData(viewModel.repository.billing.skuStateFlows[TilesRepository.SKU_PREMIUM]!!).observe(this, MainListener(this, 0))
        // Runs MainActionRunnable with code 1 once, CONSENT_FALLBACK_DELAY (3000 ms) after
        // creation.
        handler.postDelayed(MainActionRunnable(this, 1), CONSENT_FALLBACK_DELAY)
        setupGrids()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        // Posted so code 2 runs after this method returns and the menu is in place.
        binding.root.post(MainActionRunnable(this, 2))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the help item is handled here; every other item goes to the default handling.
        if (item.itemId != R.id.help) return super.onOptionsItemSelected(item)
        ActivityUtils.openUrl(this, TileSaveGuideListener.HELP_URL)
        return true
    }

    private fun onNavigationItem(item: MenuItem): Boolean {
        when (item.itemId) {
            // onActivityResult ignores the REQUEST_PREMIUM result, because it handles only
            // REQUEST_EDIT_TILE.
            R.id.nav_premium -> startActivityForResult(Intent(this, PurchasePremiumActivity::class.java), REQUEST_PREMIUM)
            R.id.nav_donate -> startActivity(Intent(this, DonateActivity::class.java))
            // The rating dialog uses a 4-star threshold and notifies MainListener with code 0 when
            // that threshold is cleared.
            R.id.nav_rate -> RatingDialog.Builder(this).threshold(4f).onThresholdCleared(MainListener(this, 0)).build().show()
            // One dialog serves both companion items; the code passed to MainListener is 2 for the
            // MIUI item and 1 otherwise.
            R.id.nav_bottom_quick_settings, R.id.nav_miui -> MaterialDialog.Builder(this).title(item.title!!)
                .content(if (item.itemId == R.id.nav_miui) R.string.companion_miui else R.string.companion_bottom_quick_settings)
                .positiveText(R.string.open_store).negativeText(android.R.string.cancel)
                .onPositive(MainListener(this, if (item.itemId == R.id.nav_miui) 2 else 1)).show()
            R.id.nav_theme -> AlertDialog.Builder(this).setTitle(R.string.nav_theme)
                .setItems(R.array.app_themes, DialogClickListener(this)).show()
            // Runs code 0 directly on the main thread rather than posting it.
            R.id.nav_app_info -> MainActionRunnable(this, 0).run()
        }
        // Returns true for every item, unlisted ones included, so each selection counts as
        // handled.
        return true
    }

    /** Reloads the tiles off the main thread, then refills both grids on it. */
    fun setupGrids() {
        GlobalScope.launch(Dispatchers.Main) {
            // The load runs on IO, and the coroutine resumes on Main before it touches the lists
            // and views.
            val tiles = withContext(Dispatchers.IO) { newTilesManager.loadCustomTiles().values }
            activeTiles.clear()
            inactiveTiles.clear()
            // isActiveLocal alone decides the grid, so each tile lands in exactly one list.
            for (tile in tiles) (if (tile.tileEntity.isActiveLocal) activeTiles else inactiveTiles).add(tile)
            // Both lists are sorted with TileOrderComparator before the adapters read them, so
            // grid positions follow that order.
            activeTiles.sortWith(TileOrderComparator.INSTANCE)
            inactiveTiles.sortWith(TileOrderComparator.INSTANCE)
            // New adapters are set on each call, so the grids show the refilled lists.
            binding.content.activeGrid.adapter = tileAdapter(activeTiles)
            binding.content.inactiveGrid.adapter = tileAdapter(inactiveTiles)
            // Posted so code 3 runs after the grids have their new adapters.
            binding.root.post(MainActionRunnable(this@MainActivity, 3))
        }
    }

    /**
     * Colors are read from the current theme each time an adapter is built.
     */
    private fun tileAdapter(tiles: LinkedList<CustomTile>) = CustomTileAdapter(this, tiles).also {
        it.enabledColor = ThemeColors.getTileIconEnabledColor(theme)
        it.disabledColor = ThemeColors.getTileIconDisabledColor(theme)
    }

    fun openCreateTile() {
        // Uses REQUEST_EDIT_TILE so that the result reloads the grids.
        startActivityForResult(Intent(this, EditTileActivity::class.java), REQUEST_EDIT_TILE)
    }

    fun showPremiumDialog() {
        // The positive button goes to MainListener with code 0; the cancel button only dismisses
        // the dialog.
        dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(this)
            .setTitle(getString(R.string.premium_dialog_title))
            .setMessage(getString(R.string.premium_dialog_message))
            .setPositiveButton(getString(R.string.premium_dialog_button), MainListener(this, 0))
            .setNegativeButton(getString(android.R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .build().show()
    }

    /** Asks for the ad consent when none is stored; the choice is kept for the screens that show ads. */
    fun checkConsent() {
        // The callback's second argument is ignored, and only the personal-consent flag is cached
        // under personalized_ads_cached.
        ConsentManager.getInstance().checkIfNeedsToBeShown(this) { personalConsent, _ ->
            PreferenceUtils.getDefaultPreferences(this).edit().putBoolean("personalized_ads_cached", personalConsent).apply()
        }
    }

    /** The first-run guides: the FAB with no tile yet, then once a tile is active its slot, the panel and help. */
    fun showTileGuides(alreadyShown: Boolean) {
        val guide = GuideHelper(this)
        // Returns early, before any guide is shown, when the caller reports them shown or the
        // activity is finishing.
        if (alreadyShown || isFinishing) return
        // The first guide appears only while its preference key is unset and both lists are empty,
        // that is, when there are no tiles at all.
        if (!guide.prefs.getBoolean(GUIDE_FAB, false) && activeTiles.isEmpty() && inactiveTiles.isEmpty()) {
            TapTargetView.showFor(this, guide.buildTarget(binding.content.anchorView, getString(R.string.guide_fab_title),
                getString(R.string.guide_fab_description)), MainActivityGuideListener(this, guide))
        } else if (!guide.prefs.getBoolean(GUIDE_AFTER_SAVE, false) && activeTiles.isNotEmpty() && helpActionView != null) {
            // The ?: return exits silently when the active grid has no child view yet, for example
            // before its first layout.
            val tileTarget = guide.buildTarget(binding.content.activeGrid.getChildAt(0) ?: return,
                getString(R.string.guide_tile_title), getString(R.string.guide_tile_description))
            val editTarget = guide.buildTarget(binding.content.activeGrid, getString(R.string.guide_edit_qs_title),
                getString(R.string.guide_edit_qs_description))
            // The helpActionView != null check in the condition above backs this !!.
            val helpTarget = guide.buildTarget(helpActionView!!, getString(R.string.help), getString(R.string.guide_help_description))
            // The three targets play in order: the first active tile, the grid, then the help
            // action.
            TapTargetSequence(this).targets(tileTarget, editTarget, helpTarget)
                .listener(TileSaveGuideListener(tileTarget, guide, editTarget, helpTarget, this)).start()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only editor results are handled; the result for REQUEST_PREMIUM is dropped.
        if (requestCode != REQUEST_EDIT_TILE) return
        // Code 2 shows the active-grid limit snackbar anchored to the add button, and code 3 shows
        // the premium dialog. Every result code, cancel included, then reloads the grids.
        if (resultCode == 2) Snackbar.make(binding.root, R.string.active_grid_reached_limit, Snackbar.LENGTH_LONG)
            .setAnchorView(binding.content.anchorView).show()
        if (resultCode == 3) showPremiumDialog()
        setupGrids()
    }

    companion object {
        const val REQUEST_EDIT_TILE = 1
        const val REQUEST_PREMIUM = 4321
        /**
         * Delay before MainActionRunnable code 1 runs: 3000 ms.
         */
        private const val CONSENT_FALLBACK_DELAY = 3000L
        /**
         * Preference keys that mark each guide as done; showTileGuides only reads them.
         */
        private const val GUIDE_FAB = "guide_key_main_activity_fab"
        private const val GUIDE_AFTER_SAVE = "guide_key_main_activity_after_tile_save_help"

        @JvmStatic
        fun startEditTileActivity(activity: MainActivity, tile: CustomTile, view: View) {
            // Differs from openCreateTile by this action and the tile-entity extra. The request
            // code is the same, so the result also reloads the grids.
            val intent = Intent(activity, EditTileActivity::class.java).setAction("com.example.telreno.EDIT_TILE")
                .putExtra("com.example.telreno.EXTRA_TILE", tile.tileEntity)
            // The editor scales up from the tapped tile's bounds.
            val options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.width, view.height)
            activity.startActivityForResult(intent, REQUEST_EDIT_TILE, options.toBundle())
        }
    }
}
