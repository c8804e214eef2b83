/*
 * Edits one shortcut-folder tile, identified by the "extra_tile_key" string in the launching
 * intent. onCreate loads the tile's stored items and folder settings from the Room database inside
 * a main-thread coroutine, then copies the colors and position into the embedded settings
 * fragment's preferences. Items come in through five routes: the app picker, the shortcut picker,
 * the URL dialog, the intent dialog, and the activity list result. Every route ends in addItem,
 * which puts the item in the on-screen folder and records it in addedItems. Free users are capped
 * at three items and cannot add URL or intent items. A preference listener, registered in onResume
 * and unregistered in onPause, keeps the preview colors in step with the settings.
 */
package com.evrelix.telreno.app.ui.shortcutfolder

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.preference.ListPreference

import com.jaredrummler.android.colorpicker.ColorPreferenceCompat
import com.evrelix.telreno.R
import com.evrelix.telreno.TelreNoApp
import com.evrelix.telreno.app.controller.ads.InterstitialManager
import com.evrelix.telreno.app.ui.activitylist.ActivityListActivity
import com.evrelix.telreno.app.ui.home.MainActivity
import com.evrelix.telreno.app.ui.premium.PurchasePremiumActivity
import com.evrelix.telreno.app.ui.shortcutfolder.widget.ShortcutFolder
import com.evrelix.telreno.app.ui.widgets.TileTypeButtons
import com.evrelix.telreno.room.AppDatabase

import com.evrelix.telreno.databinding.ActivityShortcutFolderSetupBinding

import app.picker.AppListAdapter
import app.picker.AppPicker

import app.shortcut.InstalledAppsLoader
import app.shortcut.ShortcutAppProvider
import app.shortcut.ActivityKey
import app.shortcut.TileIconDeleter
import app.shortcut.TileIconFiles
import app.shortcut.UrlDialogHelper
import app.shortcut.AppListLoader
import app.shortcut.IntentDialog

import data.ShortcutEntity

import util.DeviceInfo
import prefs.PreferenceUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import app.migration.ActivityTracker

import dev.shreyaspatil.MaterialDialog.MaterialDialog
import dev.shreyaspatil.MaterialDialog.model.TextAlignment

import app.popup.ActionCallback
import app.popup.PopupNotificationImpl

import tile.shortcutfolder.BillingViewModel
import tile.shortcutfolder.ShortcutDeleteListener
import tile.shortcutfolder.PurchaseCallbacks
import tile.shortcutfolder.SaveFolderContinuation

import base.BaseActivity

class ShortcutFolderSetupActivity : BaseActivity(), View.OnClickListener, AppPicker.PickerHost,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Built before super.onCreate. It supplies the isPremium flag used by the item cap, the
     * locked-feature checks and the picker, and it provides the SKU details observed at the end of
     * onCreate.
     */
    lateinit var viewModel: BillingViewModel
    lateinit var binding: ActivityShortcutFolderSetupBinding
    lateinit var fragment: ShortcutFolderSettingsFragment
    lateinit var prefs: SharedPreferences

    lateinit var shortcutFolder: ShortcutFolder

    lateinit var urlManager: UrlDialogHelper
    lateinit var appManager: InstalledAppsLoader
    lateinit var shortcutManager: ShortcutAppProvider

    /**
     * Read from the launching intent in onCreate. Every ShortcutEntity made here carries it, and
     * it keys both database lookups and the icon file paths.
     */
    lateinit var tileKey: String

    lateinit var tileTypeButtons: TileTypeButtons

    lateinit var interstitialManager: InterstitialManager

    /**
     * Filled only by addItem, so it holds exactly the items added since this screen opened.
     */
    val addedItems: ArrayList<ShortcutEntity> = ArrayList()

    val deletedItems: ArrayList<ShortcutEntity> = ArrayList()

    /**
     * Each item added in this session goes to TileIconDeleter before the back dispatch. The
     * shortcut and URL routes write icon bitmaps to files as soon as an item is added, before
     * anything is saved. Returning true tells the framework the up navigation was handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        addedItems.forEach { item ->
            TileIconDeleter.deleteTileIcon(this, item)
        }

        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /**
     * Callers pass -1 as the position, and it is replaced here with the folder's current item
     * count. For example, with two items showing, the new item gets position 2, the next
     * zero-based slot. The empty-state text is hidden because at least one item now exists.
     */
    fun addItem(item: ShortcutEntity) {
        addedItems.add(item)
        item.position = shortcutFolder.items.size
        shortcutFolder.adapter.add(item)
        shortcutFolder.emptyText.visibility = View.GONE
    }

    /**
     * Returns true, meaning the caller must stop, only for a non-premium user whose folder already
     * holds three or more items. In that case it also shows a non-cancelable upgrade dialog. For
     * example, with two items it returns false and the third item can be added; the next tap sees
     * three and gets the dialog. Premium users always get false.
     */
    fun checkPremiumLimit(): Boolean {
        if (!viewModel.isPremium) {
            if (shortcutFolder.adapter.itemCount >= 3) {
                MaterialDialog.Builder(this)
                    .setTitle(
                        getString(R.string.premium_ft_add_more_shortcut_folder_items),
                        TextAlignment.CENTER
                    )
                    .setMessage(
                        getString(R.string.premium_ft_add_more_shortcut_folder_items_desc),
                        TextAlignment.CENTER
                    )
                    .setCancelable(false)
                    .setPositiveButton(
                        getString(R.string.upgrade),
                        R.drawable.ic_premium,
                        PurchaseCallbacks(this, 0)
                    )
                    .setNegativeButton(
                        getString(android.R.string.cancel),
                        R.drawable.ic_close
                    ) { dialog, _ -> dialog.dismiss() }
                    .build().show()
                return true
            }
        }
        return false
    }

    /**
     * Shows a popup anchored to the tapped button over rootCoord. Its purchase action opens
     * PurchasePremiumActivity with MainActivity.REQUEST_PREMIUM. Its dismiss action carries no
     * runnable, so it only closes the popup.
     */
    override fun showFeatureLockedPopup(view: View, anchorBias: Int) {
        val builder = ActionCallback.PopupBuilder()
        builder.anchor = view
        builder.container = binding.rootCoord
        builder.style = 1
        builder.message = getString(R.string.premium_ft_feature_locked)
        builder.positiveAction = ActionCallback.PopupAction(
            getString(R.string.purchase), Runnable {
                BaseActivity.launchForResult(this, Intent(this, PurchasePremiumActivity::class.java), MainActivity.REQUEST_PREMIUM, 1)
            }
        )
        builder.negativeAction = ActionCallback.PopupAction(getString(R.string.dismiss), null)
        builder.overlayEnabled = true
        builder.anchorBias = anchorBias
        // Style is set to 1 just above, so the popup is always shown here.
        if (builder.style == 1) {
            PopupNotificationImpl(builder)
        }
    }

    /**
     * Request code 2 is the activity-list screen started from onClick. Request code 1 is an intent
     * parsed by shortcutManager, and it matches the 1 the shortcut button passes to showAppPicker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 2) {
            if (resultCode == RESULT_OK && intent != null) {
                // The picked activity becomes an explicit component intent, serialized with
                // toUri(0) as the item path. The item is stored as type 5, with the activity class
                // name as its label.
                val activityKey = intent.getSerializableExtra("extra_activity_name") as ActivityKey
                val path = Intent().setComponent(
                    ComponentName(activityKey.packageName, activityKey.activityName)
                ).toUri(0)

                addItem(
                    ShortcutEntity(
                        tileKey = tileKey,
                        position = -1,
                        name = activityKey.activityName,
                        type = 5,
                        path = path,
                        packageName = activityKey.packageName
                    )
                )
            }
        } else if (requestCode == 1) {
            // A missing intent, or one parseShortcutIntent cannot turn into a result, is ignored
            // and nothing is added.
            if (intent == null) return
            val result = shortcutManager.parseShortcutIntent(this, intent) ?: return

            // The icon is written to a file derived from the shortcut's intent and the tile key
            // before the type-3 item is added. The non-null assertion means the parsed result must
            // include an icon.
            val iconFile = TileIconFiles.getIconPath(result.intent, tileKey)
            DeviceInfo.saveBitmap(this, result.icon!!, iconFile)
            addItem(
                ShortcutEntity(
                    tileKey = tileKey,
                    position = -1,
                    name = result.name,
                    type = 3,
                    path = result.intent.toUri(0),
                    packageName = result.packageName
                )
            )
        }
    }

    /**
     * The fab hands saving to SaveFolderContinuation on the main dispatcher. Every other id is one
     * of the type buttons, and each of them runs checkPremiumLimit first.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.fab) {
            GlobalScope.launch(Dispatchers.Main) { SaveFolderContinuation(this@ShortcutFolderSetupActivity)() }
        } else {
            when (v.id) {
                tileTypeButtons.appBtn.id -> {
                    if (checkPremiumLimit()) return

                    // Items from the app picker become type 2. The label comes from the package
                    // manager, and the path is the package's launch intent. The code therefore
                    // expects every picked package to have a launch intent.
                    AppPicker(
                        this,
                        appManager,
                        object : AppPicker.SelectionHandler {
                            override fun onPicked(item: AppListAdapter.ListItem) {
                                val data = (item as AppPicker.ListItemData).info
                                val app = data as ApplicationInfo
                                addItem(
                                    ShortcutEntity(
                                        tileKey = tileKey,
                                        position = -1,
                                        name = appManager.packageManager.getApplicationLabel(
                                            app
                                        ).toString(),
                                        type = 2,
                                        path = packageManager.getLaunchIntentForPackage(
                                            app.packageName
                                        )!!.toUri(0),
                                        packageName = app.packageName
                                    )
                                )
                            }
                        }
                    ).also {
                        // The picker shows a loading state first. The list replaces it only when
                        // the loader's callback delivers the items, and the list is anchored to
                        // the tapped view.
                        it.showLoading()
                        appManager.loadItems(
                            object : AppListLoader.OnItemsLoadedListener {
                                override fun onLoaded(list: List<Any>) {
                                    it.showAppPicker(list, v, false, -1)
                                }
                            }
                        )
                    }
                }
                tileTypeButtons.shortcutBtn.id -> {
                    if (checkPremiumLimit()) return

                    // Unlike the app button, no selection handler is passed here. The shortcut
                    // itself comes back through onActivityResult under request code 1.
                    AppPicker(this, shortcutManager, null).also {
                        it.showLoading()
                        shortcutManager.loadItems(
                            object : AppListLoader.OnItemsLoadedListener {
                                override fun onLoaded(list: List<Any>) {
                                    it.showAppPicker(
                                        list,
                                        tileTypeButtons.shortcutBtn,
                                        true,
                                        1
                                    )
                                }
                            }
                        )
                    }
                }
                // The cap is checked before the premium lock. A free user with three items
                // therefore sees the limit dialog, while a free user with fewer sees the locked
                // popup. Only premium users reach the URL dialog.
                tileTypeButtons.urlBtn.id -> {
                    if (checkPremiumLimit()) return

                    if (!viewModel.isPremium) return showFeatureLockedPopup(v, ActionCallback.PopupBuilder.POS_LEFT)

                    urlManager.showUrlDialog(this, object : UrlDialogHelper.SiteCallback() {
                        override fun onResult(urlInfo: UrlDialogHelper.SiteInfo) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlInfo.url))
                            // The icon file is named from the VIEW intent built from the URL. The
                            // item is type 1 with an empty package name, since a URL has no owning
                            // package.
                            val iconFile = TileIconFiles.getIconPathUnchecked(intent, tileKey)
                            DeviceInfo.saveBitmap(
                                this@ShortcutFolderSetupActivity,
                                urlInfo.icon,
                                iconFile
                            )
                            addItem(
                                ShortcutEntity(
                                    tileKey = tileKey,
                                    position = -1,
                                    name = urlInfo.name,
                                    type = 1,
                                    path = intent.toUri(0),
                                    packageName = ""
                                )
                            )
                        }
                    },
                        null
                    )
                }
                // This follows the same order as the URL button: cap, then premium lock. The
                // picked intent is stored as type 4 with its serialized form as the path.
                tileTypeButtons.intentBtn.id -> {
                    if (checkPremiumLimit()) return

                    if (!viewModel.isPremium) return showFeatureLockedPopup(v, ActionCallback.PopupBuilder.POS_LEFT)

                    IntentDialog(this).showIntentDialog(
                        this,
                        object : IntentDialog.OnIntentPickedListener {
                            override fun onIntentPicked(intentInfo: IntentDialog.IntentInfo) {
                                addItem(
                                    ShortcutEntity(
                                        tileKey = tileKey,
                                        position = -1,
                                        name = intentInfo.name,
                                        type = 4,
                                        path = intentInfo.intent.toUri(0),
                                        packageName = intentInfo.packageName
                                    )
                                )
                            }
                        },
                        null
                    )
                }
                // The activity list opens with request code 2, which onActivityResult turns into a
                // type-5 item. The extra tells that screen how it was entered, and the transition
                // override applies the app's enter and exit animations.
                tileTypeButtons.activityBtn.id -> {
                    if (checkPremiumLimit()) return

                    startActivityForResult(
                        Intent(this, ActivityListActivity::class.java).also {
                            it.putExtra("extra_slide_from", 2)
                        },
                        2
                    )
                    overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_exit)
                }
            }
        }
    }

    /**
     * The theme and view model are set before super.onCreate so the view model exists before the
     * base activity and its fragments start.
     */
    override fun onCreate(bundle: Bundle?) {
        ActivityTracker.applyTheme(this)

        viewModel = ViewModelProvider(
            this,
            BillingViewModel.Factory(TelreNoApp.getRepository(application))
        )[BillingViewModel::class.java]

        super.onCreate(bundle)

        // Without a tile key the screen cannot load or save anything, so it closes at once. The
        // return leaves the later lateinit fields unset. onDestroy still runs after this, which is
        // why it checks urlManager.isInitialized.
        if (intent == null || intent.getStringExtra("extra_tile_key") == null) {
            finish()
            return
        }

        tileKey = intent.getStringExtra("extra_tile_key")!!

        binding = ActivityShortcutFolderSetupBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        prefs = PreferenceUtils.getDefaultPreferences(this)

        fragment = supportFragmentManager.findFragmentById(R.id.fragment) as ShortcutFolderSettingsFragment

        shortcutFolder = binding.shortcutFolder.root

        // Tapping an item asks for confirmation. The yes button hands the tapped item to
        // ShortcutDeleteListener, and cancel just closes the dialog.
        shortcutFolder.setItemClickListener(object : ShortcutFolder.OnItemClickListener {
            override fun onItemClick(item: ShortcutEntity) {
                AlertDialog.Builder(this@ShortcutFolderSetupActivity)
                    .setMessage(R.string.delete_confirm_message)
                    .setCancelable(true)
                    .setPositiveButton(
                        android.R.string.yes,
                        ShortcutDeleteListener(this@ShortcutFolderSetupActivity, item)
                    )
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }
        })
        shortcutFolder.setReorderable(true)

        ActivityTracker.setupEdgeToEdge(
            binding.rootCoord,
            listOf(binding.toolbar),
            listOf(binding.scrollChild),
            listOf(binding.fab),
            null
        )

        setSupportActionBar(binding.toolbar)

        urlManager = UrlDialogHelper(this)

        appManager = InstalledAppsLoader.getInstance(this)
        shortcutManager = ShortcutAppProvider.getInstance(this)
        // The pickers load from these lists, which the editor may not have loaded in this process
        appManager.reload(false)
        shortcutManager.reload(false)

        // The coroutine runs on the main thread. Each database read is wrapped in
        // GlobalScope.async, which uses the default dispatcher, and is awaited before the views
        // are touched. Items load first, then the folder row.
        GlobalScope.launch(Dispatchers.Main) {
            val db = AppDatabase.getDatabase(this@ShortcutFolderSetupActivity)
            shortcutFolder.setItems(GlobalScope.async { db.getShortcutFolderItemDao().getItems(tileKey) }.await())

            val folder = GlobalScope.async { db.getShortcutFolderDao().getFolder(tileKey) }.await()
            val folderColor: Int
            val folderBackgroundColor: Int
            val folderPosition: Int

            // A missing folder row means the tile has no saved folder yet. In that case the colors
            // and position come from the settings fragment's helpers.
            if (folder != null) {
                folderColor = folder.color
                folderBackgroundColor = folder.backgroundColor
                folderPosition = folder.position
            } else {
                folderColor = ShortcutFolderSettingsFragment.getFolderColor(this@ShortcutFolderSetupActivity)
                folderBackgroundColor =
                    ShortcutFolderSettingsFragment.getFolderBackgroundColor(this@ShortcutFolderSetupActivity)
                folderPosition = ShortcutFolderSettingsFragment.getFolderPosition(this@ShortcutFolderSetupActivity)
            }

            // The preview uses the loaded values straight away, before the fragment's preferences
            // are updated below.
            shortcutFolder.setBackgroundColor(folderColor)
            binding.shortcutFolderBackground.setBackgroundColor(folderBackgroundColor)

            // Writing the loaded values into the preferences makes the settings list show this
            // tile's stored values rather than whatever was last edited.
            fragment.apply {
                findPreference<ColorPreferenceCompat>(getString(R.string.key_shortcut_folder_color))!!
                    .saveValue(folderColor)
                findPreference<ColorPreferenceCompat>(
                    getString(R.string.key_shortcut_folder_background_color)
                )!!
                    .saveValue(folderBackgroundColor)

                // Maps the stored number to its preference string: 1 is top center, 2 middle
                // center, 3 bottom center, 4 bottom left, 5 bottom right. Any other value,
                // including 0, falls back to the default position string.
                findPreference<ListPreference>(
                    getString(R.string.key_shortcut_folder_position)
                )!!.value = when (folderPosition) {
                    1 -> requireContext().getString(R.string.key_shortcut_folder_position_top_center)
                    4 -> requireContext().getString(R.string.key_shortcut_folder_position_bottom_left)
                    5 -> requireContext().getString(R.string.key_shortcut_folder_position_bottom_right)
                    3 -> requireContext().getString(R.string.key_shortcut_folder_position_bottom_center)
                    2 -> requireContext().getString(R.string.key_shortcut_folder_position_middle_center)
                    else -> requireContext().getString(R.string.default_shortcut_folder_position)
                }
            }
        }

        // Picks the button tint from the theme: one highlight color for black, one for light, and
        // the dark highlight for every other theme.
        val color = when (ActivityTracker.getThemeResId(this)) {
            R.style.app_theme_black -> ContextCompat.getColor(this, R.color.backgroundHighlightBlack)
            R.style.app_theme_light -> ContextCompat.getColor(this, R.color.backgroundHighlightLight)
            else -> ContextCompat.getColor(this, R.color.backgroundHighlightDark)
        }

        tileTypeButtons = binding.buttons.root

        tileTypeButtons.run {
            appBtn.setOnClickListener(this@ShortcutFolderSetupActivity)
            shortcutBtn.setOnClickListener(this@ShortcutFolderSetupActivity)
            urlBtn.setOnClickListener(this@ShortcutFolderSetupActivity)
            intentBtn.setOnClickListener(this@ShortcutFolderSetupActivity)
            activityBtn.setOnClickListener(this@ShortcutFolderSetupActivity)

            // Hiding the folder button leaves only the five item types that onClick handles.
            shortcutFolderBtn.visibility = View.GONE

            setBtnTint(color)
        }

        binding.fab.setOnClickListener(this)

        // expand the prefs list
        fragment.listView.also {
            // UNSPECIFIED lets the list measure to its
            // full content height instead of being limited by its parent; the height is then
            // pinned to that value so every preference row shows inside the outer scroll view.
            it.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            it.layoutParams.run {
                height = it.measuredHeight
            }
        }

        interstitialManager = InterstitialManager.getInstance(this)

        // Results from observing the premium SKU details go to PurchaseCallbacks in mode 1. The
        // upgrade button in checkPremiumLimit uses mode 0.
        viewModel.loadSkuDetails("premium").observe(
            this, PurchaseCallbacks(this, 1)
        )
        // The interstitial is requested once each time the screen is created.
        interstitialManager.showAd(this)
    }

    /**
     * Dismisses any progress dialog the URL helper still shows. The guard covers the early finish
     * in onCreate, which returns before urlManager is assigned.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::urlManager.isInitialized) {
            urlManager.progressDialog?.dismiss()
        }
    }

    /**
     * The dialog is dismissed here as well as in onDestroy. Unregistering pairs with the
     * registration in onResume, so color changes are only applied while the screen is in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        if (::urlManager.isInitialized) {
            urlManager.progressDialog?.dismiss()
        }
        prefs.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Hands the view model's premium flag to the picker as its selection-lock state.
     */
    override fun isSelectionLocked(): Boolean {
        return viewModel.isPremium
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun onResume() {
        super.onResume()
        prefs.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Only the two color keys are handled, and the new values are read through the fragment's
     * helpers rather than the passed prefs. A change of folder position does not alter the preview
     * here.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String) {
        if (key == getString(R.string.key_shortcut_folder_color)) {
            shortcutFolder.setBackgroundColor(ShortcutFolderSettingsFragment.getFolderColor(this))
        } else if (key == getString(R.string.key_shortcut_folder_background_color)) {
            binding.shortcutFolderBackground.setBackgroundColor(
                ShortcutFolderSettingsFragment.getFolderBackgroundColor(this)
            )
        }
    }
}
