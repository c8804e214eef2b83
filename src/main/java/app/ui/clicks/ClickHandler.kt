package app.ui.clicks

import android.view.View
import com.evrelix.telreno.app.ui.premium.PurchasePremiumActivity

/**
 * One listener type for several click actions; kind records which constructor was used and decides
 * how onClick casts target.
 */
class ClickHandler : View.OnClickListener {

    private val target: Any
    private val kind: Int

    // Kinds 0, 1, 3, 4 and 5 (SelectionController, DropDownList, the icon-pack dialog of an Activity,
    // AdvancedEditTileActivity, ActionCallback) come back from the first commit with their classes.
    /**
     * A target that is both an Activity and one of the more specific types picks the most specific
     * overload, so its kind follows the static type passed in.
     */
    constructor(target: Runnable) : this(2, target)
    constructor(target: PurchasePremiumActivity) : this(6, target)

    private constructor(kind: Int, target: Any) {
        this.kind = kind
        this.target = target
    }

    override fun onClick(view: View) {
        // Each branch casts target to the type its constructor accepted; the two fields are only
        // set together in the private constructor.
        when (kind) {
            2 -> {
                (target as Runnable).run()
            }
            else -> {
                val activity = target as PurchasePremiumActivity
                activity.viewModel.repository.launchPurchase(activity, "premium")
            }
        }
    }

}
