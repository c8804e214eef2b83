/*
 * Lists activities that answer ACTION_CREATE_SHORTCUT, launches the chosen one for a result, and
 * turns the returned Intent into a ShortcutInfo. Every override treats its item as a ResolveInfo
 * produced by queryItems. startItem starts the picked activity with the caller's request code.
 * parseShortcutIntent then reads that activity's result extras to work out the package name and
 * icon, and requests CALL_PHONE for call shortcuts.
 */
package app.shortcut

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.evrelix.telreno.R
import app.picker.AppPicker
import util.ActivityUtils
import graphics.BitmapUtils
import util.ErrorLogger
import java.util.Collections

class ShortcutAppProvider private constructor(context: Context) : AppListLoader(context) {

    companion object {
        /**
         * The instance is created lazily without synchronization. Only the context from the first
         * getInstance call is kept, and later arguments are ignored.
         */
        private var instance : ShortcutAppProvider? = null
        @JvmStatic
        fun getInstance(context: Context) : ShortcutAppProvider {
            if (instance == null) {
                instance = ShortcutAppProvider(context)
            }
            return instance!!
        }
    }

    override fun getIcon(resolveInfo: Any): Drawable {
        return (resolveInfo as ResolveInfo).loadIcon(packageManager)
    }

    override fun getLabel(resolveInfo: Any): String {
        return (resolveInfo as ResolveInfo).loadLabel(packageManager).toString()
    }

    override fun hasLaunchIntent(item: Any): Boolean {
        // Every shortcut-creating activity counts as launchable, because startItem builds its own
        // explicit intent.
        return true
    }

    override fun queryItems(): List<Any> {
        val queryIntent = Intent(Intent.ACTION_CREATE_SHORTCUT)
        return packageManager.queryIntentActivities(queryIntent, 0)
    }

    override fun startItem(activity: Activity, listItem: AppPicker.ListItemData, requestCode: Int) {
        val resolveInfo = listItem.info as ResolveInfo

        val intent = Intent(Intent.ACTION_CREATE_SHORTCUT)
        // Setting the component explicitly targets exactly the activity that was picked, not every
        // handler of the action.
        intent.component = ComponentName(
                resolveInfo.activityInfo.applicationInfo.packageName,
                resolveInfo.activityInfo.name
        )
        // If the activity cannot be started, because it is missing or blocked by a permission, the
        // user sees a generic toast, the error is logged and no result will arrive.
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: SecurityException) {
            ActivityUtils.showToast(activity, activity.getString(R.string.generic_error_message))
            ErrorLogger.log(e)
        } catch (e: ActivityNotFoundException) {
            ActivityUtils.showToast(activity, activity.getString(R.string.generic_error_message))
            ErrorLogger.log(e)
        }
    }

    override fun sortItems(items: List<Any>) {
        @Suppress("UNCHECKED_CAST")
        Collections.sort(items as List<ResolveInfo>, ResolveInfo.DisplayNameComparator(packageManager))
    }

    fun parseShortcutIntent(activity: Activity, data: Intent?): ShortcutInfo? {
        // A result without extras yields null. So do a missing shortcut intent or a missing name,
        // checked below.
        val extras = data!!.extras ?: return null
        try {
            val shortcutIntent = extras.get(Intent.EXTRA_SHORTCUT_INTENT) as Intent?
            val shortcutName = extras.get(Intent.EXTRA_SHORTCUT_NAME) as String?
            if (shortcutIntent == null || shortcutName == null) return null

            // The package name is taken from the first of these that is set: the intent's package,
            // its component's package, the icon resource's package, then a placeholder. The first
            // two sources are also written back into the intent. For example, an intent with only
            // a component com.x/.Main ends up with package com.x.
            var packageName = shortcutIntent.`package`
            val shortcutIconResource =
                extras.get(Intent.EXTRA_SHORTCUT_ICON_RESOURCE) as Intent.ShortcutIconResource?
            if (packageName == null && shortcutIntent.component != null) {
                packageName = shortcutIntent.component!!.packageName
                shortcutIntent.`package` = packageName
            }
            if (packageName == null && shortcutIconResource != null) {
                packageName = shortcutIconResource.packageName
                shortcutIntent.`package` = packageName
            }
            if (packageName == null) {
                packageName = "no_package_name"
            }

            var shortcutIconBitmap : Bitmap? = null
            // A bitmap extra is used only when there is no icon resource. Otherwise the drawable
            // is looked up by its full resource name in the owning app.
            if (shortcutIconResource == null) {
                shortcutIconBitmap = extras.get(Intent.EXTRA_SHORTCUT_ICON) as Bitmap?
            } else {
                // If the package is not installed, as with the placeholder name, this throws, and
                // the outer catch returns null.
                val shortcutResources: Resources =
                    context.packageManager.getResourcesForApplication(packageName)
                val id = shortcutResources
                    .getIdentifier(shortcutIconResource.resourceName, null, null)
                // getIdentifier returns 0 for an unknown name, getDrawable(0) then throws
                // NotFoundException, and the icon stays null.
                try {
                    shortcutIconBitmap = BitmapUtils.drawableToBitmap(shortcutResources.getDrawable(id))
                } catch (e: Resources.NotFoundException) {
                    ErrorLogger.log(e)
                }
            }

            // Call shortcuts need the phone permission to work
            if (Intent.ACTION_CALL == shortcutIntent.action) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // This uses request code 1, and the grant result arrives at the activity's
                    // permission callback. The ShortcutInfo is returned without waiting for that
                    // answer.
                    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CALL_PHONE), 1)
                }
            }
            return ShortcutInfo(shortcutName, shortcutIconBitmap, packageName, shortcutIntent)
        } catch (e: Exception) {
            // Any other failure, such as an extra of an unexpected type, is logged and yields
            // null.
            ErrorLogger.log(e)
        }
        return null
    }

    data class ShortcutInfo(
        var name: String,
        var icon: Bitmap?,
        var packageName:String,
        var intent: Intent
    ) {
        /** Where the shortcut's icon is kept under the files dir: one file per shortcut intent. */
        fun getRelativeIconPath(): String = "shortcuts/" + intent.toUri(0).hashCode() + ".png"
    }
}
