/*
 * Slides a card panel up from the bottom of a parent layout, and slides it back down before
 * removing it. show adds, sizes and positions the card and starts the upward motion. hide runs the
 * reverse motion and removes the card when it ends. Both motions come from the overridable
 * createAnimation.
 */
package app.gardelia

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.animation.EaseInterpolator
import com.evrelix.telreno.R

open class GardeLia(private val context: Context, private val parent: ViewGroup?) {
    private val card: CardView = LayoutInflater.from(context).inflate(R.layout.lower_dialog, null) as CardView
    private val messageView: TextView = card.findViewById(R.id.text)
    private val positiveButton: Button = card.findViewById(R.id.positive_btn)
    private val negativeButton: Button = card.findViewById(R.id.negative_btn)
    private val cardInner: CardView = card.findViewById(R.id.content)

    /**
     * Calling this again while the card is attached would fail, because addView rejects a view
     * that already has a parent.
     */
    open fun show(): GardeLia {
        if (parent == null) {
            return this
        }
        parent.addView(card)
        // Requires a parent that gives children CoordinatorLayout.LayoutParams; any other type
        // throws ClassCastException.
        val params = card.layoutParams as CoordinatorLayout.LayoutParams
        params.c = Gravity.CENTER or Gravity.BOTTOM
        // At a density of 2.0 this gives 140 px.
        params.bottomMargin = Math.rint(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 70f, context.resources.displayMetrics)
        ).toFloat().toInt()
        // 70% of the shorter screen side
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        // For a 1080 by 2340 display the width becomes 756 px.
        params.width = (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.7).toInt()
        card.layoutParams = params
        // Y values are fractions of the card's own height, so 1 to 0 rises one full height into
        // place.
        card.startAnimation(createAnimation(null, 0f, 0f, 1f, 0f, false))
        return this
    }

    open fun hide() {
        // Removal waits for the slide-down to end; with a null parent only the animation runs.
        val animation = createAnimation(Runnable { parent?.removeView(card) }, 0f, 0f, 0f, 1f, true)
        card.startAnimation(animation)
    }

    open fun createAnimation(
        completion: Runnable?, fromXType: Float, toXType: Float,
        fromYType: Float, toYType: Float, reversed: Boolean
    ): Animation {
        val animation: Animation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, fromXType,
            TranslateAnimation.RELATIVE_TO_SELF, toXType,
            TranslateAnimation.RELATIVE_TO_SELF, fromYType,
            TranslateAnimation.RELATIVE_TO_SELF, toYType
        )
        animation.duration = 200
        // Hiding speeds up as it leaves, while showing uses the ease curve.
        animation.interpolator = if (reversed) AccelerateInterpolator() else EaseInterpolator()
        // Keeps the final offset, so a hidden card stays off-screen until it is removed.
        animation.fillAfter = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                if (completion != null) {
                    completion.run()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        return animation
    }

    open class DialogConfig(options: DialogOptions) {
        var title: String? = null
        var message: String? = null
        var buttonLabel: String? = null
        var positiveAction: Runnable? = null
        var negativeAction: Runnable? = null
        var backgroundColor: Int = Color.WHITE
        var textColor: Int = Color.BLACK
        var accentColor: Int = Color.BLUE
        var icon: Drawable? = null
    }
}
