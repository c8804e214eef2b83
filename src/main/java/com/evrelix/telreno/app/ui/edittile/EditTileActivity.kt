/*
 * Runs the screen for creating or editing one custom tile, kept as the TileEntity inside
 * mCustomTileView. onCreate builds five expandable sections (type, shortcut folder, name, icon,
 * extras) and then either loads a tile passed with the EDIT_TILE action or schedules the new-tile
 * action. Pickers and other activities report back through onActivityResult or the AppPicker
 * handler, and all of them feed applyPreviewData. That method writes type, click intent, name and
 * package into the entity and passes new icons to setIconBitmap, which scales each icon and
 * registers styled variants with CustomIconsRepository, whose listeners rebuild the icon grid. The
 * fab validates and saves through the view model, and back compares against the originalTile
 * snapshot before discarding edits.
 */
package com.evrelix.telreno.app.ui.edittile

import actions.DeleteTileAction
import actions.NoOpAction
import android.animation.LayoutTransition
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import com.google.android.material.snackbar.Snackbar
import com.evrelix.telreno.R
import com.evrelix.telreno.TelreNoApp
import app.shortcut.ActivityKey
import app.shortcut.AppListLoader
import app.shortcut.CustomIconsRepository
import app.shortcut.InstalledAppsLoader
import app.shortcut.IntentDialog
import app.shortcut.ShortcutAppProvider
import com.evrelix.telreno.app.controller.ads.InterstitialManager
import app.shortcut.UrlDialogHelper
import com.evrelix.telreno.app.customtile.CustomIcon
import com.evrelix.telreno.app.customtile.CustomTileView
import com.evrelix.telreno.app.ui.shortcutfolder.widget.ShortcutFolder
import com.evrelix.telreno.app.ui.widgets.MyGridView
import com.evrelix.telreno.app.ui.widgets.TileTypeButtons
import com.evrelix.telreno.app.ui.widgets.expandableview.ExpandableView
import com.evrelix.telreno.databinding.ActivityEditTileBinding
import com.evrelix.telreno.room.AppDatabase
import app.data.tiles.TileEntity
import dev.shreyaspatil.MaterialDialog.MaterialDialog
import dev.shreyaspatil.MaterialDialog.model.TextAlignment
import graphics.BitmapUtils.drawableToBitmap
import app.migration.ActivityTracker
import app.migration.TileStateMapper
import app.migration.ThemeColors
import icons.IconStyle
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import listeners.AppPickerClickListener
import app.picker.AppListAdapter
import app.shortcut.GuideHelper
import app.picker.AppPicker
import app.popup.ActionCallback
import app.popup.PopupNotificationImpl
import app.adapter.CustomIconAdapter
import prefs.PreferenceUtils
import util.DeviceInfo
import util.ErrorLogger
import w7.EditTileClickListener
import w7.EditTileDelayedAction
import w7.HideKeyboardFocusListener
import w7.IconItemClickListener
import w7.TileNameWatcher
import w7.TileSettingsCheckedListener

class EditTileActivity : BaseActivity(), AppPicker.PickerHost, View.OnClickListener {

    /**
     * Created in onCreate. setIconBitmap dereferences it with !!, so icons can only be applied
     * after onCreate has run.
     */
    var guideHelper: GuideHelper? = null
    /**
     * This and the other lateinit managers below are assigned in onCreate before any listener that
     * uses them can fire.
     */
    lateinit var mCustomIconManager: CustomIconsRepository
    lateinit var inputMethodManager: InputMethodManager
    lateinit var appManager: InstalledAppsLoader
    lateinit var shortcutManager: ShortcutAppProvider
    lateinit var mUrlManager: UrlDialogHelper
    // The last custom intent and site picked, offered again when their dialogs reopen.
    @JvmField var pickedIntentInfo: IntentDialog.IntentInfo? = null
    @JvmField var pickedSiteInfo: UrlDialogHelper.SiteInfo? = null

    lateinit var viewModel: EditTileViewModel

    /**
     * Set only when setIconBitmap is called with addCustomIcon true, and only after that bitmap
     * has passed the size check.
     */
    var pendingBitmap: Bitmap? = null
    /**
     * Resolved from the theme's colorText attribute in onCreate. It tints the section icon and the
     * grid icons whenever coloured icons are turned off.
     */
    var tintColor: Int = 0

    lateinit var mTileIconGrid: MyGridView
    var iconGridAdapter: CustomIconAdapter? = null
    /**
     * Replaced as a whole by updateIconGrid with the repository's list, and each new adapter is
     * built around whichever list is current.
     */
    var iconList = LinkedList<CustomIcon.PendingIcon>()

    /**
     * Registered in onCreate and removed in onDestroy. Each load event rebuilds the grid without
     * expanding the icon section.
     */
    val iconsChangedListener = object : CustomIconsRepository.CustomIconsLoadedListener {
        override fun onLoaded(event: CustomIconsRepository.CustomIconsChangedEvent) {
            updateIconGrid(event, false)
        }
    }
    /**
     * Keeps the current adapter and only refreshes it, then posts delayed action 1 so it runs
     * after the grid's next layout pass.
     */
    val iconAddedListener = object : CustomIconsRepository.CustomIconsChangedListener {
        override fun onChanged() {
            iconGridAdapter!!.notifyDataSetChanged()
            mTileIconGrid.post(EditTileDelayedAction(this@EditTileActivity, 1))
        }
    }

    /**
     * Built lazily by setupAppList and reused on later opens, so the selection handler is attached
     * only once.
     */
    var appPicker: AppPicker? = null
    lateinit var tileTypeButtons: TileTypeButtons

    lateinit var tileTypeExView: ExpandableView
    lateinit var mExViewTileIconImageView: ImageView
    lateinit var tileIconExView: ExpandableView
    lateinit var shortcutFolderExView: ExpandableView

    lateinit var shortcutFolder: ShortcutFolder
    lateinit var mCustomTileView: CustomTileView
    lateinit var mTileNameEditText: EditText
    lateinit var mTileTypeTextView: TextView

    lateinit var mTileStateCb: CheckBox
    lateinit var mVibrateOnTouchCb: CheckBox
    lateinit var mUseColoredIconCb: CheckBox
    lateinit var closeQsPanelOnTapCb: CheckBox

    /**
     * True after a tile arrives with the EDIT_TILE action, and cleared at the end of
     * applyPreviewData. While it is true, setIconBitmap updates only the original icon and leaves
     * the tile's chosen icon alone.
     */
    var editingExisting = false
    /**
     * Snapshot that onBackPressed compares with != (equals) against the live entity to decide
     * whether to ask before leaving.
     */
    var originalTile: TileEntity? = null

    override fun getActivity(): Activity = this
    override fun isSelectionLocked(): Boolean = viewModel.isPremium

    lateinit var binding: ActivityEditTileBinding

    /**
     * The order matters. Views and sections come first, then the repository listeners, then the
     * incoming tile, and last the snapshot, so that setup writes do not count as user edits.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate.
        ActivityTracker.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityEditTileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ActivityTracker.setupEdgeToEdge(binding.rootCoord,
                listOf(binding.toolbar, binding.content), listOf(binding.fab, binding.exViewList), onApplyInsets = null)
        binding.fab.setOnClickListener(this)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        viewModel = ViewModelProvider(
                this,
                EditTileViewModel.Factory(TelreNoApp.getRepository(application))
        ).get(EditTileViewModel::class.java)

        // CHANGING animates size changes of the list that are not additions or removals, such as
        // sections expanding and collapsing.
        binding.exViewList.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        mUrlManager = UrlDialogHelper(this)

        binding.customTile.tileIcon.setOnClickListener(EditTileClickListener(this, 0))

        val typedValue = TypedValue()
        // resolveRefs is true, so when colorText points to a colour, typedValue.data holds the
        // final ARGB value.
        theme.resolveAttribute(R.attr.colorText, typedValue, true)
        tintColor = typedValue.data

        // Inflate the default image
        val placeholderBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_question_mark)
        // A new tile starts as a question-mark icon named "?", shown as enabled. The name is
        // written both to the view and to the entity, so the preview and the saved data agree.
        val placeholderTile = binding.customTile.root
        placeholderTile.setSelectedIcon(placeholderBitmap)
        placeholderTile.setOriginalIcon(placeholderBitmap)
        placeholderTile.setName("?")
        placeholderTile.mCustomTile.tileEntity.name = "?"
        placeholderTile.mCustomTile.tileEntity.showAsEnabled = true
        placeholderTile.setShowEnabled(true)
        // The enabled and disabled icon colours come from the current theme, so the preview
        // matches the theme applied before super.onCreate.
        placeholderTile.setIconEnabledColor(ThemeColors.getTileIconEnabledColor(getTheme()))
        placeholderTile.setIconDisabledColor(ThemeColors.getTileIconDisabledColor(getTheme()))

        mCustomTileView = placeholderTile

        // Both shared loaders are asked to reload before any picker here uses them.
        appManager = InstalledAppsLoader.getInstance(this)
        appManager.reload(false)
        shortcutManager = ShortcutAppProvider.getInstance(this)
        shortcutManager.reload(false)

        ///// Set up EX VIEWS /////

        val expandViewList = binding.exViewList
        val layoutInflater = LayoutInflater.from(this)
        // Converted to Int by truncation, so fractional pixel sizes round down.
        val collapsedHeight = getResources().getDimension(R.dimen.expandable_view_collapsed_height).toInt()
        val marginBottom = getResources().getDimension(R.dimen.expandable_view_margin_bottom).toInt()

        // Tile type ex view
        run {
            val mainItemView = layoutInflater.inflate(R.layout.exview_main_tile_type, null) as ViewGroup
            val typeTv: TextView = mainItemView.findViewById<View>(R.id.title) as TextView
            typeTv.setText(R.string.tile_type)

            // Unlike the app picker in setupAppList, this picker gets no selection handler.
            val shortcutPicker = AppPicker(this, shortcutManager, null)

            val tileTypeSubItems = mutableListOf<ViewGroup>()
            val tileTypeButtonsView = layoutInflater.inflate(R.layout.exview_child_tile_type, null) as ViewGroup
            tileTypeButtons = tileTypeButtonsView.findViewById(R.id.buttons)
            tileTypeButtons.appBtn.setOnClickListener(EditTileClickListener(this, 1))
            tileTypeButtons.urlBtn.setOnClickListener(EditTileClickListener(this, 2))
            tileTypeButtons.shortcutFolderBtn.setOnClickListener(EditTileClickListener(this, 3))
            val shortcutBtn = tileTypeButtons.shortcutBtn
            shortcutBtn.setOnClickListener(AppPickerClickListener(shortcutPicker, this, shortcutBtn))
            tileTypeButtons.intentBtn.setOnClickListener(EditTileClickListener(this, 4))
            tileTypeButtons.activityBtn.setOnClickListener(EditTileClickListener(this, 5))
            tileTypeButtons.androidSettingsBtn.setOnClickListener(EditTileClickListener(this, 6))
            tileTypeSubItems.add(tileTypeButtonsView)

            mTileTypeTextView = mainItemView.findViewById<TextView>(R.id.tile_type_tv)

            val exViewBuilder = ExpandableView.Builder()
                    .setLeftIconResource(R.drawable.ic_tile_type)
                    .setMainItemContent(mainItemView)
                    .setChildren(tileTypeSubItems)
                    .setBottomMargin(marginBottom)
                    .setCollapsedHeight(collapsedHeight)

            tileTypeExView = exViewBuilder.build(layoutInflater)

            expandViewList.addView(tileTypeExView)
        }

        // Shortcut folder ex view
        run {
            val mainItemView = layoutInflater.inflate(R.layout.exview_main_text, null) as TextView
            mainItemView.setText(R.string.shortcut_folder)

            val subItems = mutableListOf<ViewGroup>()
            val shortcutFolderView = layoutInflater.inflate(R.layout.exview_child_shortcut_folder, null) as ViewGroup

            shortcutFolder = shortcutFolderView.findViewById<View>(R.id.shortcut_folder) as ShortcutFolder
            // Turns off the folder's own layout animations. The surrounding list already animates
            // size changes.
            shortcutFolder.layoutTransition = null

            // Background follows the theme: black, light, or dark for any other theme.
            // updateExViews may later replace it with a stored folder colour.
            when (ActivityTracker.getThemeResId(this)) {
                R.style.app_theme_black -> {
                    shortcutFolder.setBackgroundColor(ContextCompat.getColor(this, R.color.backgroundBlack))
                }
                R.style.app_theme_light -> {
                    shortcutFolder.setBackgroundColor(ContextCompat.getColor(this, R.color.backgroundLight))
                }
                else -> {
                    shortcutFolder.setBackgroundColor(ContextCompat.getColor(this, R.color.backgroundDark))
                }
            }

            shortcutFolderView.findViewById<View>(R.id.edit).setOnClickListener(EditTileClickListener(this, 9))

            subItems.add(shortcutFolderView)

            val exViewBuilder = ExpandableView.Builder()
                    .setLeftIconResource(R.drawable.ic_folder)
                    .setMainItemContent(mainItemView)
                    .setChildren(subItems)
                    .setBottomMargin(marginBottom)
                    .setCollapsedHeight(collapsedHeight)

            shortcutFolderExView = exViewBuilder.build(layoutInflater)

            expandViewList.addView(shortcutFolderExView)
        }


        // Tile name ex view
        run {
            val mainItemView = layoutInflater.inflate(R.layout.exview_main_edit_text, null) as EditText

            mainItemView.addTextChangedListener(TileNameWatcher(this))
            mainItemView.onFocusChangeListener = HideKeyboardFocusListener(this)
            mTileNameEditText = mainItemView

            // The name row cannot expand and shows no arrow. Clicks on it go to listener action 7.
            val exViewBuilder = ExpandableView.Builder()
                    .setLeftIconResource(R.drawable.ic_edit_text)
                    .setMainItemContent(mTileNameEditText)
                    .setBottomMargin(marginBottom)
                    .setCollapsedHeight(collapsedHeight)
                    .setShowArrow(false)
                    .setExpandable(false)
                    .setOnClickListener(EditTileClickListener(this, 7))

            expandViewList.addView(exViewBuilder.build(layoutInflater))
        }


        // Icon ex view
        run {
            val mainItemView = layoutInflater.inflate(R.layout.exview_main_tile_icon, null) as ViewGroup
            val typeTv: TextView = mainItemView.findViewById<View>(R.id.title) as TextView
            typeTv.setText(R.string.icon)

            mExViewTileIconImageView = mainItemView.findViewById(R.id.tile_icon_iv)

            val iconSubItems = mutableListOf<ViewGroup>()
            val iconView = layoutInflater.inflate(R.layout.exview_child_icon, null) as ViewGroup

            iconView.findViewById<View>(R.id.custom_icon_btn).setOnClickListener(EditTileClickListener(this, 10))
            iconView.findViewById<View>(R.id.icon_pack_btn).setOnClickListener(EditTileClickListener(this, 11))
            iconView.findViewById<View>(R.id.preset_icons_btn).setOnClickListener(EditTileClickListener(this, 12))
            iconView.findViewById<View>(R.id.advanced_edit_btn).setOnClickListener(EditTileClickListener(this, 13))

            val iconGrid = iconView.findViewById<MyGridView>(R.id.icon_grid)
            iconGrid.setExpanded(true)
            mTileIconGrid = iconGrid
            iconSubItems.add(iconView)

            val exViewBuilder = ExpandableView.Builder()
                    .setLeftIconResource(R.drawable.ic_image)
                    .setMainItemContent(mainItemView)
                    .setChildren(iconSubItems)
                    .setBottomMargin(marginBottom)
                    .setCollapsedHeight(collapsedHeight)

            tileIconExView = exViewBuilder.build(layoutInflater)

            // Show the grid of icons
            iconList = LinkedList<CustomIcon.PendingIcon>()
            if (iconGridAdapter != null) iconGridAdapter!!.cancelIconLoads()
            iconGridAdapter = CustomIconAdapter(this, iconList)
            mTileIconGrid.adapter = iconGridAdapter
            mTileIconGrid.onItemClickListener = IconItemClickListener(this)

            // Posted so that action 2 runs after the grid has been laid out. updateIconGrid does
            // the same after every rebuild.
            mTileIconGrid.post(EditTileDelayedAction(this, 2))

            expandViewList.addView(tileIconExView)
        }

        // Extras ex view
        run {
            val mainItemView = layoutInflater.inflate(R.layout.exview_main_text, null) as TextView
            mainItemView.setText(R.string.extras)

            val extraSubItems = mutableListOf<ViewGroup>()
            val extrasView = layoutInflater.inflate(R.layout.exview_child_extras, null) as ViewGroup

            mTileStateCb = extrasView.findViewById<View>(R.id.tile_state_cb) as CheckBox
            // The listener is attached before isChecked is set, so it fires here whenever the
            // entity value differs from the default unchecked state. For example, showAsEnabled
            // was set true on the placeholder, so this checkbox's listener fires with true.
            mTileStateCb.setOnCheckedChangeListener(TileSettingsCheckedListener(this, 0))
            mTileStateCb.isChecked = mCustomTileView.mCustomTile.tileEntity.showAsEnabled

            mVibrateOnTouchCb = extrasView.findViewById<View>(R.id.vibrate_on_touch) as CheckBox
            mVibrateOnTouchCb.setOnCheckedChangeListener(TileSettingsCheckedListener(this, 1))
            mVibrateOnTouchCb.isChecked = mCustomTileView.mCustomTile.tileEntity.vibrateOnTouch

            mUseColoredIconCb = extrasView.findViewById<View>(R.id.use_colored_icon) as CheckBox
            mUseColoredIconCb.setOnCheckedChangeListener(TileSettingsCheckedListener(this, 2))
            mUseColoredIconCb.isChecked = mCustomTileView.mCustomTile.tileEntity.useColoredIcon

            closeQsPanelOnTapCb = extrasView.findViewById<View>(R.id.close_qs_panel_when_tapped) as CheckBox
            closeQsPanelOnTapCb.setOnCheckedChangeListener(TileSettingsCheckedListener(this, 3))
            closeQsPanelOnTapCb.isChecked = mCustomTileView.mCustomTile.tileEntity.closeQsPanelOnTap

            extrasView.findViewById<View>(R.id.bqs_integration_help).setOnClickListener(EditTileClickListener(this, 8))
            extraSubItems.add(extrasView)

            val exViewBuilder = ExpandableView.Builder()
                    .setLeftIconResource(R.drawable.ic_more)
                    .setMainItemContent(mainItemView)
                    .setChildren(extraSubItems)
                    .setBottomMargin(marginBottom)
                    .setCollapsedHeight(collapsedHeight)

            expandViewList.addView(exViewBuilder.build(layoutInflater))
        }

        // Hidden until updateExViews is called with folder type 6.
        shortcutFolderExView.visibility = View.GONE

        ///// Set everything else up /////


        // Set the custom icons
        mCustomIconManager = CustomIconsRepository.getInstance()
        // Removing both listeners in onDestroy keeps the shared repository from holding on to this
        // activity after it ends.
        mCustomIconManager.reload()
        mCustomIconManager.addListener(iconsChangedListener)
        mCustomIconManager.addChangedListener(iconAddedListener)

        val guideHelper = GuideHelper(this)
        this.guideHelper = guideHelper
        // First-use guide pointing at the app button inside the type section, next to the preview
        // tile.
        guideHelper.showFirstPreview(
                this,
                mCustomTileView,
                tileTypeExView.findViewById<View>(R.id.btn_app))

        // Get the intent and check if it's editing a tile or creating a new tile
        val intent = getIntent()
        // Any other action, or no intent at all, is treated as creating a new tile.
        when (intent?.action) {
            "com.example.telreno.EDIT_TILE" -> {
                val tile = intent.getSerializableExtra("com.example.telreno.EXTRA_TILE") as TileEntity
                editingExisting = true
                originalTile = tile.copy()

                // Builds the runtime tile state from the stored entity. Every label, checkbox and
                // icon below is then filled from that tile.
                val customTile = TileStateMapper.createTileState(tile, this)
                mCustomTileView.setCustomTile(customTile)

                setTileTypeLabel(tile.tileType)
                mTileNameEditText.setText(tile.name)
                mTileStateCb.setChecked(tile.showAsEnabled)
                mVibrateOnTouchCb.setChecked(tile.vibrateOnTouch)
                mUseColoredIconCb.setChecked(tile.useColoredIcon)
                closeQsPanelOnTapCb.setChecked(tile.closeQsPanelOnTap)

                val selectedIcon = customTile.selectedIcon
                // Runs while editingExisting is already true, so only the original icon and its
                // variants are refreshed. The stored selected icon is then applied on the next
                // line.
                setIconBitmap(customTile.originalIcon, false)
                setIconAndPreview(selectedIcon)

                updateExViews(tile.tileType)

                // Clears the flag raised by loading, so a freshly opened tile does not count as
                // edited.
                mCustomTileView.hasBeenModified = false
            }
            else -> {
                // A new tile gets delayed action 4, posted on the type section so it runs after
                // layout.
                tileTypeExView.post(EditTileDelayedAction(this, 4))
            }
        }


        mCustomTileView.hasBeenModified = false
        // Taken after all setup writes, including any checkbox listeners that fired. onBackPressed
        // then reacts only to later changes.
        originalTile = mCustomTileView.mCustomTile.tileEntity.copy()

        // Interstitial ad in edit tile screen
        if (InterstitialManager.instance == null) {
            val personalizeAds = PreferenceUtils.getDefaultPreferences(this).getBoolean("personalized_ads_cached", true)
            InterstitialManager.instance = InterstitialManager(this,
                    "ca-app-pub-0000000000000000/0000000000", personalizeAds)
        }
        // The shared instance follows this screen too, as in the advanced editor.
        InterstitialManager.instance!!.attach(this)
        InterstitialManager.instance!!.showAd(this)

    }


    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow goes through the same unsaved-changes check as the back button.
        onBackPressed()
        return true
    }

    /**
     * Cancels pending icon loads on the old adapter before replacing it. The new adapter and click
     * listener then cover the new list, and action 2 is posted after layout. With expand true,
     * action 3 is also posted on the icon section.
     */
    fun updateIconGrid(event: CustomIconsRepository.CustomIconsChangedEvent, expand: Boolean) {
        iconList = event.customIcons
        if (iconGridAdapter != null) iconGridAdapter!!.cancelIconLoads()
        iconGridAdapter = CustomIconAdapter(this, iconList)
        mTileIconGrid.adapter = iconGridAdapter
        mTileIconGrid.onItemClickListener = IconItemClickListener(this)

        mTileIconGrid.post(EditTileDelayedAction(this, 2))

        if (expand) tileIconExView.post(EditTileDelayedAction(this, 3))
    }

    /**
     * Opens a chooser for any image through GET_CONTENT. The result comes back as request 3, which
     * decodes the image off the main thread and passes it to setIconBitmap.
     */
    fun openImagePicker() {
        val intent = Intent()
                .setType("image/*")
                .setAction(Intent.ACTION_GET_CONTENT)

        val chooser = Intent.createChooser(intent, "Select Picture")
        chooser.putExtra("extra_slide_from", 2)
        startActivityForResult(chooser, 3)
        overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_exit)
    }

    /**
     * A null bitmap shows a snackbar and changes nothing. Otherwise the longer side is scaled to
     * 170 px, keeping the aspect ratio. For example, 340×200 takes the width branch: height =
     * 200/340×170 = 100, so the result is 170×100. A 100×400 image gives width 100/400×170 = 42.5,
     * truncated to 42. Smaller images are scaled up, so 50×50 becomes 170×170.
     */
    fun setIconBitmap(bitmap: Bitmap?, addCustomIcon: Boolean) {
        if (bitmap == null) {
            showSnackbar(R.string.no_icon_found)
            return
        }
        var bitmap: Bitmap = bitmap
        val desiredSize = 170
        var newWidth = desiredSize
        var newHeight = desiredSize
        val oldWidth = bitmap.width
        val oldHeight = bitmap.height
        // Left as is only when one side is already exactly 170 and the other is no larger. A
        // 170×90 bitmap is kept, while 160×160 is still scaled.
        if (oldWidth == desiredSize && oldHeight <= desiredSize
                || oldHeight == desiredSize && oldWidth <= desiredSize) {
        } else {
            if (oldHeight > oldWidth) {
                newWidth = (oldWidth.toFloat() / oldHeight.toFloat() * newHeight.toFloat()).toInt()
            } else {
                newHeight = (oldHeight.toFloat() / oldWidth.toFloat() * newWidth.toFloat()).toInt()
            }
            // CREATE A MATRIX FOR THE MANIPULATION
            val matrix = Matrix()
            // RESIZE THE BIT MAP
            matrix.postScale(newWidth.toFloat() / oldWidth, newHeight.toFloat() / oldHeight)
            // "RECREATE" THE NEW BITMAP
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true)
        }

        // Rejects anything over 400,000 bytes before any state changes. For scale, 170×170 at four
        // bytes per pixel is 115,600 bytes.
        if (bitmap.allocationByteCount > 400_000) {
            ErrorLogger.log(Exception("Bitmap is too large"))
            Snackbar.make(binding.rootCoord, R.string.error_icon_too_large, Snackbar.LENGTH_LONG).apply {
                anchorView = binding.fab
            }.show()
            return
        }
        if (addCustomIcon) {
            pendingBitmap = bitmap
        }

        // The repository is reloaded before the new icons are added to it.
        mCustomIconManager.reload()
        mCustomTileView.setOriginalIcon(bitmap)

        // For a tile being edited, only the original icon changes and the user's chosen icon
        // stays. A new tile also shows the icon right away.
        if (!editingExisting) {
            setIconAndPreview(bitmap)
        }

        // Adds the scaled bitmap itself, then seven styled variants built from it: background,
        // plain at 0.8 scale, plain round, monochrome plain, monochrome cutout, and monochrome at
        // sizes 36 and 96. These make up the choices the icon grid offers.
        mCustomIconManager.addIcon(CustomIcon.PendingIcon().setBitmap(bitmap))

        mCustomIconManager.addIcon(CustomIcon.PendingIcon().setSource(IconStyle.Builder()
                .setWidth(bitmap.width)
                .setBitmap(bitmap)
                .setMonochrome(false)
                .setStyle(IconStyle.BACKGROUND)))
        mCustomIconManager.addIcon(CustomIcon.PendingIcon().setSource(IconStyle.Builder()
                .setWidth(bitmap.width)
                .setBitmap(bitmap)
                .setMonochrome(false)
                .setScale(0.8f)
                .setStyle(IconStyle.PLAIN)))
        mCustomIconManager.addIcon(CustomIcon.PendingIcon().setSource(IconStyle.Builder()
                .setWidth(bitmap.width)
                .setBitmap(bitmap)
                .setMonochrome(false)
                .setRound(true)
                .setStyle(IconStyle.PLAIN)))

        mCustomIconManager.addIcon(CustomIcon.PendingIcon().setSource(IconStyle.Builder()
                .setWidth(bitmap.width)
                .setBitmap(bitmap)
                .setMonochrome(true)
                .setStyle(IconStyle.PLAIN)))
        mCustomIconManager.addIcon(CustomIcon.PendingIcon().setSource(IconStyle.Builder()
                .setWidth(bitmap.width)
                .setBitmap(bitmap)
                .setMonochrome(true)
                .setStyle(IconStyle.CUTOUT)))
        mCustomIconManager.addIcon(CustomIcon.PendingIcon().setSource(IconStyle.Builder()
                .setWidth(bitmap.width)
                .setBitmap(bitmap)
                .setSize(36)
                .setMonochrome(true)))
        mCustomIconManager.addIcon(CustomIcon.PendingIcon().setSource(IconStyle.Builder()
                .setWidth(bitmap.width)
                .setBitmap(bitmap)
                .setSize(96)
                .setMonochrome(true)))

        // Show guide
        guideHelper!!.showTileIconGuide(this, mTileIconGrid, binding.fab)
    }

    /**
     * Only the fab is handled. A valid tile is saved on the IO dispatcher. Otherwise the
     * validator's messages are joined with newlines, so ["a", "b"] becomes "a\nb" in one snackbar.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.fab) {
            val customTile = mCustomTileView.mCustomTile
            val validation = customTile.Validator(this, customTile)
            if (validation.valid) {
                GlobalScope.launch(Dispatchers.IO) {
                    viewModel.saveTile(this@EditTileActivity, customTile)
                }
            } else {
                var errorMessage = ""
                for (message in validation.errors) {
                    if (errorMessage != "") {
                        errorMessage += "\n"
                    }
                    errorMessage += message
                }
                Snackbar.make(binding.rootCoord, errorMessage, Snackbar.LENGTH_LONG).apply {
                    anchorView = binding.fab
                }.show()
            }
        }
    }

    /**
     * Shared landing point for every picker. It collapses the type section, stores the click
     * intent as a URI string, sets the type, name and package, optionally regenerates the icons,
     * and refreshes the sections. editingExisting is cleared at the end, so later icon picks also
     * change the selected icon.
     */
    fun applyPreviewData(data: PreviewTileData) {
        if (data.updateIcon) {
            mCustomIconManager.reload()
        }
        tileTypeExView.collapse()

        // Set the intent if it isn't a shortcut folder
        if (data.tileType != 6) {
            val clickIntent = data.intent
            if (clickIntent == null) {
                ErrorLogger.log(Exception("""
                    Tile Click Intent was null
                    Data: $data
                    """.trimIndent()))
            } else {
                mCustomTileView.mCustomTile.tileEntity.clickIntentUri = clickIntent.toUri(0)
            }
        }

        // Also writes the type into the entity, which updateExViews and request 7 read afterwards.
        setTileTypeLabel(data.tileType)

        val tileName = data.tileName
        mCustomTileView.mCustomTile.tileEntity.name = tileName ?: "?"
        mCustomTileView.setName(tileName)
        mTileNameEditText.setText(tileName)

        mCustomTileView.mCustomTile.tileEntity.packageName = data.packageName
        if (data.updateIcon) {
            setIconBitmap(data.tileIcon, true)
        }

        updateExViews(data.tileType)

        editingExisting = false
    }

    /**
     * Each request code expects its own result shape. Request 1 is a shortcut, 2 and 8 an activity
     * key, 3 an image URI, 4 and 5 a bitmap extra, and 7 the folder editor's confirmation.
     * Cancelled or data-less results change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                // A result that cannot be parsed shows the generic error. A parsed shortcut
                // without an icon is logged and rejected the same way.
                val shortcut = shortcutManager.parseShortcutIntent(this, data)
                if (shortcut == null) {
                    showSnackbar(R.string.generic_error_message)
                    return
                }
                val icon = shortcut.icon
                if (icon == null) {
                    ErrorLogger.log(Exception("ShortcutInfo.icon == null"))
                    showSnackbar(R.string.generic_error_message)
                } else {
                    // The icon is saved only once it is known to be there.
                    val relativeIconPath = shortcut.getRelativeIconPath()
                    DeviceInfo.saveBitmap(this, icon, relativeIconPath)
                    applyPreviewData(PreviewTileData(
                            shortcut.intent,
                            shortcut.name,
                            icon,
                            shortcut.packageName,
                            3
                    ))
                }
            }
        } else if (requestCode == 2 || requestCode == 8) {
            // Request 8, the Android settings list, returns its screen as the activity list does.
            if (resultCode == RESULT_OK && data != null) {
                // The extra carries the package and activity name. The app label becomes the tile
                // name, and an explicit component intent becomes the click intent, stored as type
                // 5.
                val activityInfo = data.getSerializableExtra("extra_activity_name") as ActivityKey
                val packageManager = packageManager
                val applicationInfo: ApplicationInfo
                val iconDrawable: Drawable
                // If the package has been removed since it was picked, the lookup throws
                // NameNotFoundException. The error is logged and the screen stays as it was.
                try {
                    applicationInfo = packageManager.getApplicationInfo(activityInfo.packageName, 0)
                    iconDrawable = packageManager.getApplicationIcon(activityInfo.packageName)
                } catch (e: PackageManager.NameNotFoundException) {
                    ErrorLogger.log(e)
                    showSnackbar(R.string.generic_error_message)
                    return
                }

                val intent = Intent()
                        .setComponent(ComponentName(activityInfo.packageName, activityInfo.activityName))
                val tileName = packageManager.getApplicationLabel(applicationInfo).toString()

                applyPreviewData(PreviewTileData(
                        intent,
                        tileName,
                        drawableToBitmap(iconDrawable),
                        activityInfo.packageName,
                        5
                ))
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                if (data == null) return

                val uri = data.data ?: return

                // Decoding runs in GlobalScope.async, which uses the default background
                // dispatcher, and is awaited on Main. A missing stream, a failed decode or any
                // exception all end up as null and show the generic error.
                GlobalScope.launch(Dispatchers.Main) {
                    val result = GlobalScope.async {
                        try {
                            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                        } catch (e: Exception) {
                            null
                        }
                    }.await()
                    if (result == null) {
                        showSnackbar(R.string.generic_error_message)
                    } else {
                        setIconBitmap(result, true)
                    }
                }
            }
        } else if (requestCode == 5) {
            // The returned bitmap only becomes the selected icon and preview. It is not added to
            // the repository.
            if (resultCode == RESULT_OK && data != null && data.hasExtra("com.example.telreno.EXTRA_BITMAP")) {
                val bitmap = data.getParcelableExtra<Bitmap>("com.example.telreno.EXTRA_BITMAP")
                        ?: return
                setIconAndPreview(bitmap)
            }
        } else if (requestCode == 4) {
            // Unlike request 5, this bitmap is also added to the repository as a grid choice, and
            // the user is told.
            if (resultCode == RESULT_OK && data != null && data.hasExtra("com.example.telreno.EXTRA_BITMAP")) {
                val bitmap = data.getParcelableExtra<Bitmap>("com.example.telreno.EXTRA_BITMAP")
                        ?: return
                mCustomIconManager.addIcon(CustomIcon.PendingIcon().setBitmap(bitmap))
                setIconAndPreview(bitmap)
                showSnackbar(R.string.icon_added)
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                val tileName: String
                var tileIcon: Bitmap? = null
                // A tile that is already a folder keeps its name and selected icon. Any other tile
                // gets the default folder name and the folder drawable.
                if (mCustomTileView.mCustomTile.tileEntity.tileType == 6) {
                    tileName = mCustomTileView.mCustomTile.tileEntity.name
                    tileIcon = mCustomTileView.mCustomTile.selectedIcon
                } else {
                    tileName = getString(R.string.shortcut_folder)
                }

                if (tileIcon == null) {
                    tileIcon = drawableToBitmap(ContextCompat.getDrawable(this, R.drawable.ic_folder)!!)
                }

                // updateIcon is false only when the icon is the very same bitmap already selected,
                // so re-saving an existing folder does not regenerate its icons. Folders have no
                // intent and an empty package.
                applyPreviewData(PreviewTileData(
                        null,
                        tileName,
                        tileIcon,
                        "",
                        6,
                        tileIcon != mCustomTileView.mCustomTile.selectedIcon
                ))
                showSnackbar(R.string.folder_saved)
            }
        }
    }

    /**
     * Asks before leaving if the entity no longer equals the snapshot or the view reports
     * modifications. Yes finishes directly, without going through super.onBackPressed.
     */
    override fun onBackPressed() {
        if (originalTile != mCustomTileView.mCustomTile.tileEntity || mCustomTileView.hasBeenModified) {
            AlertDialog.Builder(this)
                    .setMessage(R.string.exit_without_saving)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes) { _, _ -> finish() }
                    .setNegativeButton(getString(android.R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                    .show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * For type 6, the folder section is shown. Its items and its stored folder record, keyed by
     * the tile's key, are loaded off the main thread, and the items are applied before the section
     * expands. A stored folder colour replaces the theme background only if a record exists. Other
     * types empty the folder list, show its empty text, hide the section and post action 0 on the
     * icon section.
     */
    fun updateExViews(tileType: Int) {
        if (tileType == 6) {
            shortcutFolderExView.visibility = View.VISIBLE
            GlobalScope.launch(Dispatchers.Main) {
                val db = AppDatabase.getDatabase(this@EditTileActivity)
                val uid = mCustomTileView.mCustomTile.tileEntity.key
                val children = GlobalScope.async { db.getShortcutFolderItemDao().getItems(uid) }.await()
                shortcutFolder.setItems(children)
                shortcutFolderExView.expand()

                val tileExtras = GlobalScope.async { db.getShortcutFolderDao().getFolder(uid) }.await()
                if (tileExtras != null) {
                    shortcutFolder.setBackgroundColor(tileExtras.color)
                }
            }

        } else {
            shortcutFolder.adapter.items.clear()
            shortcutFolder.adapter.notifyDataSetChanged()
            shortcutFolder.emptyText.visibility = View.VISIBLE
            shortcutFolderExView.visibility = View.GONE
            tileIconExView.post(EditTileDelayedAction(this, 0))
        }
    }

    /**
     * Types 1–6 each set a label. Any other value still writes tileType to the entity but leaves
     * the label as it was.
     */
    fun setTileTypeLabel(tileType: Int) {
        val currentTile = mCustomTileView.mCustomTile.tileEntity
        currentTile.tileType = tileType
        when (tileType) {
            1 -> mTileTypeTextView.setText(R.string.url)
            2 -> mTileTypeTextView.setText(R.string.app)
            3 -> mTileTypeTextView.setText(R.string.shortcut)
            4 -> mTileTypeTextView.setText(R.string.intent)
            5 -> mTileTypeTextView.setText(R.string.activity)
            6 -> mTileTypeTextView.setText(R.string.shortcut_folder)
        }
    }

    /**
     * The handler builds the tile from the picked app's launch intent, label and icon as type 2.
     * getLaunchIntentForPackage returns null for packages without a launcher entry, and
     * applyPreviewData then logs it and keeps the previous intent.
     */
    fun setupAppList() {
        if (appPicker == null) {
            appPicker = AppPicker(this, this.appManager,
                    object : AppPicker.SelectionHandler {
                        override fun onPicked(item: AppListAdapter.ListItem) {
                            val appInfo = (item as AppPicker.ListItemData).info as ApplicationInfo
                            val packageManager = packageManager
                            val packageName = appInfo.packageName
                            val tileName: String
                            val iconDrawable: Drawable
                            try {
                                iconDrawable = packageManager.getApplicationIcon(packageName)
                                tileName = packageManager.getApplicationLabel(appInfo).toString()
                            } catch (e: PackageManager.NameNotFoundException) {
                                ErrorLogger.log(e)
                                showSnackbar(R.string.generic_error_message)
                                return
                            }
                            applyPreviewData(PreviewTileData(
                                    packageManager.getLaunchIntentForPackage(packageName),
                                    tileName,
                                    drawableToBitmap(iconDrawable),
                                    packageName,
                                    2
                            ))
                        }
                    })
        }

        // The loading state shows first. The picker is filled and anchored to the app button once
        // the loader calls back.
        appPicker!!.showLoading()

        val onLoadedListener = object : AppListLoader.OnItemsLoadedListener {
            override fun onLoaded(items: List<Any>) {
                appPicker!!.showAppPicker(items, tileTypeButtons.appBtn, false, -1)
            }
        }

        appManager.loadItems(onLoadedListener)
    }

    /**
     * Updates the tile preview and the section's small icon together, then reapplies the tint rule
     * so both match the coloured-icon setting.
     */
    fun setIconAndPreview(bitmap: Bitmap?) {
        mCustomTileView.setSelectedIcon(bitmap)
        mExViewTileIconImageView.setImageBitmap(bitmap)
        updateIconTint()
    }

    fun showSnackbar(messageRes: Int) {
        Snackbar.make(binding.rootCoord, messageRes, Snackbar.LENGTH_LONG).apply {
            anchorView = binding.fab
        }.show()
    }

    /**
     * A null tint list shows the icon in its own colours. Otherwise the icon is flattened to the
     * theme text colour.
     */
    fun updateIconTint() {
        var tint: ColorStateList? = null
        if (!mCustomTileView.mCustomTile.tileEntity.useColoredIcon) {
            tint = ColorStateList.valueOf(tintColor)
        }
        mExViewTileIconImageView.imageTintList = tint
    }

    // The first icon follows the "use coloured icon" option, the rest are always tinted
    fun updateIconGridTint() {
        // Only the child views currently laid out are visited, and each one is expected to be a
        // CustomIcon.
        for (i in 0 until mTileIconGrid.childCount) {
            val icon = mTileIconGrid.getChildAt(i) as CustomIcon
            if (i == 0) {
                if (mCustomTileView.mCustomTile.tileEntity.useColoredIcon) {
                    icon.iconView.imageTintList = null
                } else {
                    icon.iconView.imageTintList = ColorStateList.valueOf(tintColor)
                }
            } else {
                icon.iconView.imageTintList = ColorStateList.valueOf(tintColor)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Confirmation dialog: yes runs DeleteTileAction on the current tile and cancel does
            // nothing. The animation plays once at 0.8 speed, enlarged 2.6 times.
            R.id.delete -> {
                val customTile = mCustomTileView.mCustomTile
                val lottieDialog = MaterialDialog.Builder(this)
                        .setTitle(getString(R.string.delete_confirm_message), TextAlignment.CENTER)
                        .setCancelable(true)
                        .setPositiveButton(getString(android.R.string.yes), R.drawable.ic_delete,
                                DeleteTileAction(this, customTile))
                        .setNegativeButton(getString(android.R.string.cancel), R.drawable.ic_close,
                                NoOpAction)
                        .setAnimation(R.raw.lottie_delete)
                        .build()
                lottieDialog.animationView.setSpeed(0.8f)
                lottieDialog.animationView.setRepeatCount(0)
                lottieDialog.animationView.setScaleX(2.6f)
                lottieDialog.animationView.setScaleY(2.6f)
                lottieDialog.animationView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                lottieDialog.show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // The name field loses focus on both resume and pause.
        mTileNameEditText.clearFocus()
    }

    override fun onPause() {
        super.onPause()
        mTileNameEditText.clearFocus()
        // Dismisses any progress dialog the URL helper left open, so none stays on screen while
        // this activity is paused.
        mUrlManager.progressDialog?.dismiss()
    }

    /**
     * Reverses the repository registration from onCreate and stops the grid's pending icon loads.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCustomIconManager.reload()
        mCustomIconManager.removeListener(iconsChangedListener)
        mCustomIconManager.removeChangedListener(iconAddedListener)
        if (iconGridAdapter != null) iconGridAdapter!!.cancelIconLoads()
        mUrlManager.progressDialog?.dismiss()
    }

    override fun showFeatureLockedPopup(view: View, anchorBias: Int) {
        // Locked-feature popup anchored to the given view over the root layout. Purchase runs
        // delayed action 5, and dismiss has no action.
        val builder = ActionCallback.PopupBuilder().apply {
                anchor = view; container = binding.rootCoord
                style = 1
                message = getString(R.string.premium_ft_feature_locked)
                positiveAction = ActionCallback.PopupAction(getString(R.string.purchase), EditTileDelayedAction(this@EditTileActivity, 5))
                negativeAction = ActionCallback.PopupAction(getString(R.string.dismiss), null)
                overlayEnabled = true
                this.anchorBias = anchorBias
        }

        // The style is set to 1 just above, so this popup always shows.
        if (builder.style == 1) {
            PopupNotificationImpl(builder)
        }
    }

    /**
     * Carries a picker's result into applyPreviewData. tileType uses the same codes as
     * setTileTypeLabel, and updateIcon is false only on the folder path when the icon is
     * unchanged.
     */
    data class PreviewTileData(
            val intent: Intent?,
            val tileName: String,
            val tileIcon: Bitmap,
            val packageName: String,
            val tileType: Int,
            val updateIcon: Boolean = true
    )
}
