/*
 * Loads the preset icon catalogue from the app's assets into the view model. Each folder under
 * material_design_icons is a category, and each file in it is decoded into a Drawable with a
 * readable name. The results are grouped as IconCategory values keyed by the raw folder name. The
 * work runs in a GlobalScope async block, and the caller suspends until the finished map, or null,
 * is placed in iconCategories.
 */
package iconpicker

import android.content.Context
import android.graphics.drawable.Drawable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import iconlist.PresetIcon
import util.ErrorLogger
import java.io.IOException
import java.util.LinkedList

suspend fun PresetIconPickerViewModel.loadIcons(context: Context) {
    val iconCategories = GlobalScope.async label@ {
        val data = HashMap<String, IconCategory>()

        val assetManager = context.assets

        // If the top-level listing fails, the block returns null, and the fragment observer then
        // shows an empty list.
        val categoryNames = try {
            assetManager.list("material_design_icons")
        } catch (ioException: IOException) {
            ErrorLogger.log(ioException)
            return@label null
        }

        for (categoryName in categoryNames!!) {
            val iconNames = try {
                assetManager.list("material_design_icons/$categoryName")
            } catch (ioException: IOException) {
                ErrorLogger.log(ioException)
                continue
            }

            val icons = LinkedList<PresetIcon>()
            for (iconName in iconNames!!) {
                try {
                    val assetInputStream =
                        context.assets.open("material_design_icons/$categoryName/$iconName")

                    // Drops ".png" and turns underscores into spaces first, so "arrow_back.png"
                    // becomes "Arrow back".
                    val cleanName =
                        iconName.replace(".png", "").replace("_", " ").replaceFirstChar { it.uppercase() }

                    // A null result from createFromStream also fails at the !! and lands in the
                    // catch below.
                    val drawable = Drawable.createFromStream(assetInputStream, iconName)
                    icons.add(PresetIcon(cleanName, drawable!!))
                } catch (exception: Exception) {
                    // Icons that fail to load are skipped
                }
            }

            // The shown title comes from getCategoryTitle, but the map key stays the folder name,
            // and fragments look categories up by that key.
            val iconCategory = IconCategory(
                getCategoryTitle(categoryName), icons
            )

            data[categoryName] = iconCategory
        }

        return@label data
    }

    this.iconCategories.value = iconCategories.await()
}
