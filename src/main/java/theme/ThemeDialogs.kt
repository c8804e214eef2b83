package theme

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.util.Xml
import graphics.BitmapUtils
import org.xmlpull.v1.XmlPullParser

/**
 * The installed icon packs (apps that answer the ADW or GO launcher theme intents), keyed by
 * package name, and the icons they draw for other apps.
 */
class ThemeDialogs(context: Context) {

    val packageManager: PackageManager = context.packageManager
    var iconPackHashMap = HashMap<String, ThemeOption>()

    inner class ThemeOption {
        var packageName = ""

        /**
         * The pack's icon for the app's activity iconName (for any activity of the app when iconName
         * is null), or null when the pack has none. As launchers do, the pack's appfilter
         * (res/xml/appfilter.xml, else assets/appfilter.xml) maps each
         * `ComponentInfo{package/activity}` to the name of one of the pack's drawables.
         */
        fun loadIcon(appPackage: String, iconName: String?): Bitmap? {
            // Throws NameNotFoundException when the pack is no longer installed.
            val res = packageManager.getResourcesForApplication(packageName)
            val filterId = res.getIdentifier("appfilter", "xml", packageName)
            // A compiled res/xml/appfilter wins. Otherwise the asset is opened, and its absence
            // throws.
            val parser: XmlPullParser = if (filterId != 0) res.getXml(filterId)
                    else Xml.newPullParser().apply { setInput(res.assets.open("appfilter.xml"), null) }
            var drawableName: String? = null
            // Stops at the first item that matches. Later matches are ignored.
            while (drawableName == null && parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG || parser.name != "item") continue
                val component = parser.getAttributeValue(null, "component") ?: continue
                // For example, appPackage "a.b" and iconName "a.b.Main" match
                // "ComponentInfo{a.b/a.b.Main}".
                if (component == "ComponentInfo{$appPackage/$iconName}"
                        || iconName == null && component.startsWith("ComponentInfo{$appPackage/")) {
                    // A matching item without a drawable attribute leaves the search going.
                    drawableName = parser.getAttributeValue(null, "drawable")
                }
            }
            // No matching item, or a drawable name the pack lacks, both give null.
            val drawableId = if (drawableName == null) 0 else res.getIdentifier(drawableName, "drawable", packageName)
            if (drawableId == 0) return null
            return BitmapUtils.drawableToBitmap(res.getDrawable(drawableId, null))
        }
    }
}
