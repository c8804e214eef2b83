/*
 * Keeps one process-wide instance, built from the application context, that reads the stored theme
 * preference once into themeMode. getThemeResId and applyTheme turn that mode into a style
 * resource for an activity; for SYSTEM they also use the current night-mode bit. The companion
 * also has edge-to-edge helpers. setupEdgeToEdge installs an insets listener on a root view that
 * pads top and bottom views and sets bottom margins on floating views from the system bar sizes.
 * It then passes the insets on to the caller's listener.
 */
package app.migration

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import prefs.PreferenceUtils
import com.evrelix.telreno.R

/**
 * The constructor is private, so getInstance is the only way to get an instance.
 */
class ActivityTracker private constructor(appContext: Context) {

    enum class ThemeMode {
        LIGHT, DARK, BLACK, SYSTEM
    }

    /**
     * Always an application context, because getInstance passes context.applicationContext;
     * getThemeResId reads its configuration uiMode.
     */
    private val appContext: Context

    /**
     * Assigned from the preference only in init, and getThemeResId reads this cached value, so a
     * later preference change takes effect only when this property is reassigned.
     */
    var themeMode: ThemeMode

    fun interface InsetsListener {
        fun onApplyInsets(insets: WindowInsetsCompat)
    }

    data class ThemeStyle(val appThemeResId: Int)

    companion object ActivityTrackerBuilder {

        private var instance: ActivityTracker? = null

        fun applyPadding(
            view: View,
            size: Int,
            left: Boolean = false,
            top: Boolean = false,
            right: Boolean = false,
            bottom: Boolean = false,
            reset: Boolean = true
        ) {
            // With reset, a chosen side is set to size; without it, size is added, e.g. existing
            // top 8 and size 24 give 24 with reset and 32 without. Sides not chosen keep their
            // padding.
            val l = view.paddingLeft
            val t = view.paddingTop
            val r = view.paddingRight
            val b = view.paddingBottom
            if (view is ViewGroup) {
                // Turning off clipToPadding lets children still draw into the padded area under
                // the bars.
                view.clipToPadding = false
            }
            view.setPadding(
                if (left) if (reset) size else l + size else l,
                if (top) if (reset) size else t + size else t,
                if (right) if (reset) size else r + size else r,
                if (bottom) if (reset) size else b + size else b
            )
        }

        fun applyMargins(
            view: View,
            size: Int,
            left: Boolean = false,
            top: Boolean = false,
            right: Boolean = false,
            bottom: Boolean = false,
            reset: Boolean = true
        ) {
            // The view's layoutParams must be MarginLayoutParams, or this cast throws. With reset,
            // a chosen side becomes size, e.g. bottomMargin 16 and size 48 give 48; without reset
            // they give 64.
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            val l = if (reset) 0 else params.leftMargin
            val t = if (reset) 0 else params.topMargin
            val r = if (reset) 0 else params.rightMargin
            val b = if (reset) 0 else params.bottomMargin
            params.setMargins(
                if (left) l + size else params.leftMargin,
                if (top) t + size else params.topMargin,
                if (right) r + size else params.rightMargin,
                if (bottom) b + size else params.bottomMargin
            )
            // Assigning the params back makes the view pick up the new margins.
            view.layoutParams = params
        }

        fun setupEdgeToEdge(
            rootView: ViewGroup,
            topViews: List<View?>? = null,
            bottomViews: List<View?>? = null,
            floatingViews: List<View?>? = null,
            onApplyInsets: InsetsListener?
        ) {
            // These flags let the root lay out behind the navigation bar, so the insets below
            // supply the spacing.
            rootView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            rootView.clipToPadding = false
            rootView.clipChildren = false

            // This can run on every insets dispatch. applyPadding and applyMargins default to
            // reset, so repeated passes set the sizes again instead of adding to them. The insets
            // are returned unconsumed so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insetsCompat ->
                val bars = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
                // Keep content clear of the system bars.
                topViews?.forEach { view -> if (view != null) applyPadding(view, bars.top, top = true) }
                bottomViews?.forEach { view -> if (view != null) applyPadding(view, bars.bottom, bottom = true) }
                floatingViews?.forEach { view -> if (view != null) applyMargins(view, bars.bottom, bottom = true) }
                onApplyInsets?.onApplyInsets(insetsCompat)
                insetsCompat
            }
        }

        /**
         * Created on the first call; later calls return the same instance whatever context is
         * passed.
         */
        fun getInstance(context: Context): ActivityTracker {
            if (instance == null) {
                val appContext = context.applicationContext
                instance = ActivityTracker(appContext)
            }
            return instance!!
        }

        fun getThemeMode(context: Context): ThemeMode {
            // The !! asserts that the stored or default string is non-null; an unrecognised value
            // falls through to SYSTEM.
            val theme = PreferenceUtils.getDefaultPreferences(context).getString(
                context.getString(R.string.key_app_theme), context.getString(R.string.default_app_theme)
            )!!
            return when (theme) {
                context.getString(R.string.key_app_theme_light) -> ThemeMode.LIGHT
                context.getString(R.string.key_app_theme_dark) -> ThemeMode.DARK
                context.getString(R.string.key_app_theme_black) -> ThemeMode.BLACK
                context.getString(R.string.key_app_theme_system) -> ThemeMode.SYSTEM
                else -> ThemeMode.SYSTEM
            }
        }

        @StyleRes
        fun getThemeResId(context: Context): Int {
            val tracker = getInstance(context)

            val light = ThemeStyle(R.style.app_theme_light)
            val dark = ThemeStyle(R.style.app_theme_dark)
            val black = ThemeStyle(R.style.app_theme_black)

            // Light is the starting value, so SYSTEM stays light unless night mode is active.
            var themeStyle = light
            when (tracker.themeMode) {
                ThemeMode.SYSTEM -> {
                    // Masking uiMode keeps only the night bits, e.g. night-yes selects dark while
                    // night-no or undefined leaves light.
                    if (tracker.appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) themeStyle =
                        dark
                }
                ThemeMode.DARK -> themeStyle = dark
                ThemeMode.BLACK -> themeStyle = black
                ThemeMode.LIGHT -> themeStyle = light
            }

            return themeStyle.appThemeResId
        }

        fun applyTheme(activity: Activity) {
            // setTheme only affects views inflated afterwards, so this call belongs before the
            // activity sets its content view.
            activity.setTheme(getThemeResId(activity))
        }
    }

    init {
        this.appContext = appContext
        // appContext is assigned first, though getThemeMode is given the constructor argument
        // directly.
        themeMode = getThemeMode(appContext)
    }

}
