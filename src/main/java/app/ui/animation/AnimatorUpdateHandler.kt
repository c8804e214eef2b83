/*
 * Applies each frame of a ValueAnimator's integer value to one of three targets, picked by the
 * constructor used: the root FrameLayout background of a ShortcutFolderActivity, the card
 * background of a ShortcutFolder, or the height of a ParentViewHolder's child list.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.evrelix.telreno.app.ui.shortcutfolder.ShortcutFolderActivity
import com.evrelix.telreno.app.ui.shortcutfolder.widget.ShortcutFolder

class AnimatorUpdateHandler : ValueAnimator.AnimatorUpdateListener {
    private val obj: Any
    /**
     * Set once by the constructor (0 holder, 1 activity, 2 folder) and decides both how obj is
     * cast and what each frame changes.
     */
    private val handlerType: Int

    constructor(activity: ShortcutFolderActivity) {
        obj = activity
        handlerType = 1
    }

    constructor(holder: ParentViewHolder) {
        obj = holder
        handlerType = 0
    }

    constructor(shortcutFolder: ShortcutFolder) {
        obj = shortcutFolder
        handlerType = 2
    }

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (handlerType) {
            1 -> ((obj as ShortcutFolderActivity).binding.root as FrameLayout).setBackgroundColor(animator.animatedValue as Int)
            2 -> (obj as ShortcutFolder).setCardBackgroundColor(animator.animatedValue as Int)
            else -> {
                val holder = obj as ParentViewHolder
                val layoutParams = holder.childrenRecyclerView.layoutParams
                layoutParams.height = animator.animatedValue as Int
                holder.childrenRecyclerView.requestLayout()
            }
        }
    }
}
