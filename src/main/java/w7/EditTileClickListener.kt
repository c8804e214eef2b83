/*
 * Dispatches clicks on the tile editor screen to one action chosen by the integer code fixed at
 * construction, with every branch reading from or acting on the shared EditTileActivity. Several
 * codes open a picker or setup screen through startActivityForResult with a request code of 2, 4,
 * 5, 7 or 8, each followed by the same slide-in transition, so their results return to the
 * activity. Two branches stop early with a feature-locked popup for non-premium users, and the
 * advanced-edit branch stops with a snackbar when no original icon exists. The icon-pack branch
 * builds its own dialog from installed packages that answer two launcher theme intents.
 */
package w7

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.evrelix.telreno.R
import com.evrelix.telreno.app.ui.advancededit.AdvancedEditTileActivity
import com.evrelix.telreno.app.ui.edittile.EditTileActivity
import com.evrelix.telreno.app.ui.preseticonpicker.PresetIconPickerActivity
import com.evrelix.telreno.app.ui.shortcutfolder.ShortcutFolderSetupActivity
import a7.IconPackClickListener
import theme.ThemeDialogs
import app.shortcut.HapticFeedback
import app.shortcut.IntentDialog
import app.popup.ActionCallback
import com.evrelix.telreno.app.ui.activitylist.ActivityListActivity
import com.evrelix.telreno.app.ui.androidsettingslist.AndroidSettingsActivity
import app.ui.dialogs.DialogClickListener
import app.ui.dialogs.PrefSetClickListener
import app.ui.clicks.ClickHandler
import prefs.PreferenceUtils
import util.ActivityUtils

/**
 * Any code outside 0 to 12 falls into the advanced-edit branch, so an unknown value opens that
 * screen rather than doing nothing.
 */
class EditTileClickListener(private val activity: EditTileActivity, private val mAction: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mAction) {
            0 -> { // HAPTIC FEEDBACK
                // Vibrates only when the edited tile has vibrateOnTouch set; the shared
                // HapticFeedback instance is created lazily from the application context on first
                // use.
                if (activity.mCustomTileView.mCustomTile.tileEntity.vibrateOnTouch) {
                    if (HapticFeedback.instance == null) HapticFeedback.instance = HapticFeedback(activity.applicationContext)
                    HapticFeedback.instance!!.vibrate(null)
                }
            }
            1 -> {
                activity.setupAppList()
            }
            2 -> {
                // When the tile cannot be edited, the feature-locked popup shows and no dialog opens.
                if (!activity.viewModel.isPremium) {
                    activity.showFeatureLockedPopup(view, ActionCallback.PopupBuilder.POS_LEFT)
                    return
                }
                // UrlInfoCallback receives the outcome of the URL dialog, which is handed the
                // currently picked site info.
                val callback = UrlInfoCallback(activity)
                activity.mUrlManager.showUrlDialog(activity, callback, activity.pickedSiteInfo)
            }
            3 -> { // SHORTCUT FOLDER
                // Passes the tile's key so the folder setup screen knows which tile it serves;
                // code 9 performs this same launch with request code 7.
                activity.startActivityForResult(
                        Intent(activity, ShortcutFolderSetupActivity::class.java)
                                .putExtra(
                                        "extra_tile_key",
                                        activity.mCustomTileView.mCustomTile.tileEntity.key
                                ).putExtra(
                                        "extra_slide_from",
                                        2
                                ),
                        7
                )
                // Must come right after the start call so the custom enter and exit animations
                // apply to that launch.
                activity.overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_exit)
            }
            4 -> {
                if (!activity.viewModel.isPremium) {
                    activity.showFeatureLockedPopup(view, ActionCallback.PopupBuilder.POS_LEFT)
                    return
                }
                // AppIconCallback receives what the intent dialog produces; the dialog is handed
                // the currently picked intent info.
                IntentDialog(activity).showIntentDialog(activity, AppIconCallback(activity), activity.pickedIntentInfo)
            }
            5 -> { // ACTIVITY
                // Request code 2 identifies the activity list result; every launch branch here
                // passes extra_slide_from as 2.
                activity.startActivityForResult(
                        Intent(activity, ActivityListActivity::class.java)
                                .putExtra(
                                        "extra_slide_from",
                                        2
                                ),
                        2
                )
                activity.overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_exit)
            }
            6 -> { // ANDROID SETTING
                activity.startActivityForResult(
                        Intent(activity, AndroidSettingsActivity::class.java)
                                .putExtra(
                                        "extra_slide_from",
                                        2
                                ),
                        8
                )
                activity.overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_exit)
            }
            7 -> { // TILE NAME
                // Focus goes to the name field first because showSoftInput acts on the focused
                // view; flag 0 asks for no special show mode.
                activity.mTileNameEditText.requestFocus()
                activity.inputMethodManager.showSoftInput(activity.mTileNameEditText, 0)
            }
            8 -> {
                // Opens a fixed URL through ActivityUtils.
                ActivityUtils.openUrl(activity, "https://www.youtube.com/watch?v=JPeDPeBB-9E")
            }
            9 -> { // OPEN FOLDER
                activity.startActivityForResult(
                        Intent(activity, ShortcutFolderSetupActivity::class.java)
                                .putExtra(
                                        "extra_tile_key",
                                        activity.mCustomTileView.mCustomTile.tileEntity.key
                                ).putExtra(
                                        "extra_slide_from",
                                        2
                                ),
                        7
                )
                activity.overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_exit)
            }
            10 -> { // CHOOSE ICON
                // Code 6 is not one of the named cases in EditTileDelayedAction, so it reaches
                // that class's default branch, which calls openImagePicker once the OK button runs
                // it.
                val showAfterDialog = EditTileDelayedAction(activity, 6)

                var showDialog = false
                val prefs = PreferenceUtils.getDefaultPreferences(activity)
                // The icon-size notice shows while the preference flag is still false; when it
                // shows, showDialog keeps the picker from opening here and leaves that to the OK
                // button.
                if (!prefs.getBoolean("key_custom_tile_icon_dialog_shown", false)) {
                    showDialog = true

                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(activity.getString(R.string.custom_icon_size_title))
                    builder.setMessage(activity.getString(R.string.custom_icon_size_desc))
                    // Not cancelable, so back or outside taps cannot dismiss it; OK is the only
                    // way out and the path to the picker.
                    builder.setCancelable(false)
                    builder.setPositiveButton(android.R.string.ok, PrefSetClickListener(prefs, "key_custom_tile_icon_dialog_shown", showAfterDialog))
                    builder.show()
                }

                // Example: flag false, so the notice shows and the picker waits; flag true, so no
                // notice and the picker opens at once.
                if (!showDialog) activity.openImagePicker()
            }
            11 -> { // CHOOSE ICON PACK
                // One IconLoadCallback is the error sink for every icon-pack step and also the
                // handler for the Default button.
                val errorHandler = IconLoadCallback(activity)

                // Collects installed apps that answer the ADW or GO launcher theme intents
                val themeDialogs = ThemeDialogs(activity)
                // Keyed by package name, so a package that answers both theme intents is listed
                // once.
                themeDialogs.iconPackHashMap = HashMap()
                val adwThemes = themeDialogs.packageManager.queryIntentActivities(Intent("org.adw.launcher.THEMES"), PackageManager.GET_META_DATA)
                val goThemes = themeDialogs.packageManager.queryIntentActivities(Intent("com.gau.go.launcherex.theme"), PackageManager.GET_META_DATA)
                // ADW matches come first, then GO matches; a repeated package just overwrites its
                // map entry with an equal ThemeOption.
                val themes = ArrayList(adwThemes)
                themes.addAll(goThemes)
                for (info in themes) {
                    val pack = themeDialogs.ThemeOption()
                    pack.packageName = info.activityInfo.packageName
                    // A package removed between the query and this lookup throws
                    // NameNotFoundException and is left out of the map.
                    try {
                        val applicationInfo = themeDialogs.packageManager.getApplicationInfo(pack.packageName, PackageManager.GET_META_DATA)
                        themeDialogs.packageManager.getApplicationLabel(applicationInfo).toString()
                        themeDialogs.iconPackHashMap[pack.packageName] = pack
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                }
                val iconPackHashMap = themeDialogs.iconPackHashMap

                val inflater = LayoutInflater.from(activity)
                // Inflated with no parent because the dialog hosts it; pack rows are added to its
                // linear_layout child.
                val view = inflater.inflate(R.layout.app_list_small, null) as ViewGroup
                val layout: ViewGroup = view.findViewById(R.id.linear_layout)

                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.select_icon_pack)
                builder.setView(view)
                builder.setNegativeButton(android.R.string.cancel, null)
                // The neutral Default button is tied to the same IconLoadCallback as the error
                // path.
                builder.setNeutralButton(R.string.default_txt, DialogClickListener(errorHandler))
                builder.setCancelable(true)
                // create() instead of show() gives each row's IconPackClickListener the dialog
                // object before anything is displayed.
                builder.create().let { dialog ->
                    val pm = activity.packageManager
                    // Iterates a HashMap, so packs appear in no fixed order.
                    for (iconPack in iconPackHashMap.values) {
                        val appInfo = try {
                            pm.getApplicationInfo(iconPack.packageName, 0)
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            null
                        }

                        // A package missing at this second lookup is reported to the error handler
                        // and skipped, so it gets no row.
                        if (appInfo == null) {
                            errorHandler.onIconError(Exception("applicationInfo == null"))
                            continue
                        }

                        val icon = appInfo.loadIcon(pm)
                        val name = appInfo.loadLabel(pm).toString()

                        val item = inflater.inflate(R.layout.app_list_item, null)
                        // Without an icon the row keeps whatever image the layout defines.
                        if (icon != null) {
                            (item.findViewById(R.id.imageView) as ImageView).setImageDrawable(icon)
                        }
                        (item.findViewById(R.id.textView) as TextView).text = name
                        item.setOnClickListener(IconPackClickListener(dialog, errorHandler, iconPack))
                        layout.addView(item)
                    }

                    // A fixed last row, added after all packs, leads to recommended icon packs
                    // through ClickHandler.
                    val item = inflater.inflate(R.layout.app_list_item, null)

                    val d = ContextCompat.getDrawable(activity, R.drawable.ic_thumb_up)
                    val typedValue = TypedValue()
                    // Resolves the theme's secondary text color so the thumb icon matches the
                    // surrounding text.
                    activity.theme.resolveAttribute(R.attr.colorTextSecondary, typedValue, true)
                    val rgb = typedValue.data
                    if (d != null) {
                        // The filter takes only the RGB channels and alpha is set separately; for
                        // example, a resolved 0x8A000000 gives black at alpha 138.
                        d.setColorFilter(Color.rgb(Color.red(rgb), Color.green(rgb), Color.blue(rgb)), PorterDuff.Mode.SRC_ATOP)
                        d.alpha = Color.alpha(rgb)
                    }

                    (item.findViewById(R.id.imageView) as ImageView).setImageDrawable(d)
                    (item.findViewById(R.id.textView) as TextView).setText(R.string.recommended_icon_packs)
                    item.setOnClickListener(ClickHandler(activity))
                    layout.addView(item)

                    // Shown only after every row, including the recommended row, has been added.
                    dialog.show()
                }
            }
            12 -> { // CHOOSE PRESET ICON
                // Request code 5 identifies the preset icon result.
                activity.startActivityForResult(
                        Intent(activity, PresetIconPickerActivity::class.java)
                                .putExtra(
                                        "extra_slide_from",
                                        2
                                ),
                        5
                )
                activity.overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_exit)
            }
            else -> { // ADVANCED EDIT
                // The source icon travels as the EXTRA_BITMAP extra; without one there is nothing
                // to edit, so the branch ends with a snackbar.
                val originalIcon = activity.mCustomTileView.mCustomTile.originalIcon

                if (originalIcon == null) {
                    activity.showSnackbar(R.string.no_icon_found)
                    return
                }

                // Request code 4 identifies the advanced edit result.
                activity.startActivityForResult(
                        Intent(activity, AdvancedEditTileActivity::class.java)
                                .putExtra("com.example.telreno.EXTRA_BITMAP", originalIcon)
                                .putExtra(
                                        "extra_slide_from",
                                        2
                                ),
                        4
                )
                activity.overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_exit)
            }
        }
    }
}
