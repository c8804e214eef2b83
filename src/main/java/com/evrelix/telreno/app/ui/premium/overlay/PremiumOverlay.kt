/*
 * Lets a preference row show a premium badge over its widget area while locked, and lets its click
 * start the purchase screen. The lock flag, the badge style and the container that holds the badge
 * live together in OverlayData. readAttributes sets the starting flag from XML. wrapRootView runs
 * when the row is bound: it swaps widget_frame for a FrameLayout and adds the badge there.
 * setLocked later adds or removes that badge, and OverlayPreferenceUpdater pushes one lock state
 * down through nested categories.
 */
package com.evrelix.telreno.app.ui.premium.overlay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceViewHolder
import base.BaseActivity
import com.evrelix.telreno.R
import com.evrelix.telreno.app.ui.premium.PurchasePremiumActivity

interface PremiumOverlay {

    var overlayData: OverlayData

    fun applyLockState(isLocked: Boolean)
    fun readAttributes(context: Context, attrs: AttributeSet)

    object PremiumOverlayHelper {

        // Swaps the row's widget_frame for a FrameLayout that holds the same children and padding,
        // so the badge can sit on top of the widget. Only locked rows are rewrapped, so a row
        // bound while unlocked keeps a null rootView.
        @JvmStatic fun wrapRootView(overlay: PremiumOverlay, holder: PreferenceViewHolder) {
            overlay.overlayData.apply {
                if (!isLocked) return

                val context = holder.itemView.context
                val originalContainer = holder.itemView.findViewById<ViewGroup>(android.R.id.widget_frame)
                val originalContainerParent = originalContainer.parent as ViewGroup

                // Children are copied out first because removeAllViews below empties the container
                // they are read from.
                val originalChildren = mutableListOf<View>()
                for (i in 0 until originalContainer.childCount) {
                    originalChildren.add(originalContainer.getChildAt(i))
                }

                // Replace the widget frame with a FrameLayout so the overlay can be stacked on top
                val newContainer = FrameLayout(context)
                // Reusing the widget_frame id lets later lookups on the row find the new container
                // instead of the removed one.
                newContainer.id = android.R.id.widget_frame
                newContainer.setPadding(
                    originalContainer.paddingLeft,
                    originalContainer.paddingTop,
                    originalContainer.paddingRight,
                    originalContainer.paddingBottom
                )
                // A view can have only one parent, so the children are detached before being added
                // to the new container.
                originalContainer.removeAllViews()
                originalChildren.forEach { newContainer.addView(it) }

                originalContainerParent.removeView(originalContainer)
                // addView without an index appends, so the new container becomes the parent's last
                // child.
                originalContainerParent.addView(newContainer)

                // Storing the container here is what lets addOverlayView and setLocked reach it
                // after binding.
                rootView = newContainer
                addOverlayView(overlay)
                newContainer.requestLayout()
            }
        }

        // Does nothing until the row was bound locked (rootView set); binding adds the badge then.
        // Calling this again is harmless because an existing badge is detected by id.
        fun addOverlayView(overlay: PremiumOverlay) {
            overlay.overlayData.apply {
                val rootView = rootView ?: return

                if (!isLocked) return

                if (rootView.findViewById<View?>(R.id.premium_overlay_widget) != null) return

                val maxDimen = rootView.context.resources.getDimension(R.dimen.premium_overlay_max_size).toInt()

                val inflater = LayoutInflater.from(rootView.context)
                val layoutResId = when (overlayType) {
                    OverlayType.CORNER -> R.layout.premium_overlay_corner
                    OverlayType.PILL -> R.layout.premium_overlay_pill
                    OverlayType.CORNER_LARGE_FILL -> R.layout.premium_overlay_corner_large_fill
                }

                // Inflated without a parent, so addView gives the badge FrameLayout default
                // params; the cast to FrameLayout.LayoutParams below relies on that.
                inflater.inflate(layoutResId, null).apply {
                    id = R.id.premium_overlay_widget
                }.also { view ->
                    rootView.addView(view)

                    when (overlayType) {
                        OverlayType.CORNER -> {
                            (view.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP or Gravity.RIGHT
                            view.visibility = View.INVISIBLE
                            view.findViewById<View>(R.id.overlay_badge).background.setTintList(null)
                            // Pins the badge to the top-right square after the first layout pass,
                            // for example width 200 and maxDimen 48 give bounds 152,0 to 200,48.
                            view.post { view.layout(rootView.width - maxDimen, 0, rootView.width, maxDimen) }
                            view.requestLayout()
                        }
                        OverlayType.PILL -> view.background.setTintList(null)
                        OverlayType.CORNER_LARGE_FILL -> view.findViewById<View>(R.id.overlay_badge).background.setTintList(null)
                    }
                }
            }
        }

        // Unlocking an unbound row only records the state. Locking adds the badge only if it is missing.
        @JvmStatic fun setLocked(overlay: PremiumOverlay, isLocked: Boolean) {
            overlay.overlayData.apply {
                this.isLocked = isLocked
                if (isLocked) {
                    addOverlayView(overlay)
                } else {
                    rootView?.findViewById<View?>(R.id.premium_overlay_widget)?.let {
                        (it.parent as ViewGroup).removeView(it)
                    }
                }
            }
        }

        @JvmStatic fun readAttributes(overlay: PremiumOverlay, context: Context, attrs: AttributeSet?) {
            overlay.overlayData.apply {
                // Index 0 is the first attribute of the Premium styleable; the current flag is the
                // default when the XML omits it, and the TypedArray is recycled afterward.
                context.obtainStyledAttributes(attrs, R.styleable.Premium).also { a ->
                    isLocked = a.getBoolean(0, isLocked)
                }.recycle()
            }
        }

        // Returns true when the purchase screen was launched, so a click handler can consume the
        // click; unlocked rows return false and launch nothing.
        @JvmStatic fun showPurchaseIfLocked(overlay: PremiumOverlay, activity: Activity): Boolean {
            overlay.overlayData.apply {
                if (!isLocked) return false

                BaseActivity.launchForResult(activity, Intent(activity, PurchasePremiumActivity::class.java), REQUEST_CODE, 1)
                return true
            }
        }
    }

    object OverlayPreferenceUpdater {
        /**
         * Recurses only into PreferenceCategory children; a category that also implements
         * PremiumOverlay is both recursed into and locked itself.
         */
        fun applyLockToGroup(isLocked: Boolean, prefGroup: PreferenceGroup) {
            for (i in 0 until prefGroup.preferenceCount) {
                val pref = prefGroup.getPreference(i)
                if (pref is PreferenceCategory) {
                    applyLockToGroup(isLocked, pref)
                }
                if (pref is PremiumOverlay) pref.applyLockState(isLocked)
            }
        }
    }

    /**
     * rootView stays null until a locked bind wraps the row; overlayType picks the badge layout.
     */
    data class OverlayData(
        var isLocked: Boolean,
        var rootView: FrameLayout? = null,
        var overlayType: OverlayType,
    )

    enum class OverlayType {
        CORNER, CORNER_LARGE_FILL, PILL
    }

    companion object {
        private const val REQUEST_CODE = 4321
    }
}
