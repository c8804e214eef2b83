package w7

import android.content.Intent
import com.evrelix.telreno.R
import com.evrelix.telreno.app.customtile.CustomIcon
import com.evrelix.telreno.app.ui.edittile.EditTileActivity
import com.evrelix.telreno.app.ui.home.MainActivity
import com.evrelix.telreno.app.ui.premium.PurchasePremiumActivity
import lambda.IconReadyLambda

/**
 * mAction picks which step runs when this is posted or invoked later; any value outside 0 to 5,
 * such as the 6 used by the icon dialog, opens the image picker.
 */
class EditTileDelayedAction(private val activity: EditTileActivity, private val mAction: Int) : Runnable {
    override fun run() {
        when (mAction) {
            0 -> { // TILE ICON EX VIEW EXPAND
                activity.tileIconExView.expand()
            }
            1 -> { // UPDATE ICON TINTS, RE-EXPAND ICON PANEL
                activity.updateIconGridTint()
                // The icon panel is re-expanded only when it is open, so that it
                // resizes to its updated content after the tints change.
                if (!activity.tileIconExView.isCollapsed) activity.tileIconExView.expand()
                // The ready callback is attached only when the grid has exactly 8 children, and it
                // goes on the child at index 4.
                if (activity.mTileIconGrid.childCount == 8) (activity.mTileIconGrid.getChildAt(4) as CustomIcon).setOnReadyCallback(IconReadyLambda(activity))
            }
            2 -> { // UPDATE ICON TINTS
                activity.updateIconGridTint()
            }
            3 -> { // TILE ICON EX VIEW EXPAND
                activity.tileIconExView.expand()
            }
            4 -> { // TILE TYPE EX VIEW EXPAND
                activity.tileTypeExView.expand()
            }
            5 -> { // PURCHASE PREMIUM ACTIVITY
                activity.startActivityForResult(
                        Intent(activity, PurchasePremiumActivity::class.java)
                                .putExtra(
                                        "extra_slide_from",
                                        1
                                ),
                        MainActivity.REQUEST_PREMIUM
                )
                // The premium screen slides up, matching extra_slide_from 1, instead of using the
                // side transition the edit screens use.
                activity.overridePendingTransition(R.anim.activity_slide_up_start_enter, R.anim.activity_slide_up_start_exit)
            }
            else -> { // OPEN IMAGE PICKER
                activity.openImagePicker()
            }
        }
    }
}
