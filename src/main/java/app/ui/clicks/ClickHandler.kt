/*
 * Gives one click listener six behaviours, chosen by the constructor used. Each public constructor
 * stores its argument with a fixed kind code, and onClick casts the target back by that code.
 * Kotlin picks the constructor by the argument's static type, so the type declared at the call
 * site decides what a click does.
 */
package app.ui.clicks

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrelix.dropdowntipslist.DropDownList
import com.evrelix.telreno.R
import app.picker.AppListAdapter
import app.picker.RecommendedIconPack
import com.evrelix.telreno.app.ui.advancededit.AdvancedEditTileActivity
import app.ui.dialogs.ActivityActionHandler
import app.popup.ActionCallback
import com.evrelix.telreno.app.ui.premium.PurchasePremiumActivity
import app.picker.AppListAdapter.ListItem

class ClickHandler : View.OnClickListener {

    /**
     * Typed as Any because its real type depends on kind; both are set once at construction and
     * never change.
     */
    private val target: Any
    /**
     * The codes are 1 drop-down list, 2 Runnable, 3 plain Activity, 4 advanced tile editor, 5
     * action callback and 6 purchase screen; the unchecked casts in onClick rely on this pairing.
     */
    private val kind: Int

    constructor(target: Runnable) : this(2, target)
    constructor(target: Activity) : this(3, target)
    constructor(target: AdvancedEditTileActivity) : this(4, target)
    constructor(target: DropDownList) : this(1, target)
    constructor(target: PurchasePremiumActivity) : this(6, target)
    constructor(target: ActionCallback) : this(5, target)

    private constructor(kind: Int, target: Any) {
        this.kind = kind
        this.target = target
    }

    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val list = this.target as DropDownList
                // Views are set from the old state and the flag is flipped afterwards. So a
                // collapsed list shows its content and footer with the down arrow, and the next
                // click reverses it.
                if (list.isCollapsed) {
                    list.expandedContent.visibility = View.VISIBLE
                    list.expandedFooter.visibility = View.VISIBLE
                    list.collapsedContent.visibility = View.GONE
                    list.toggleArrow.setImageResource(R.drawable.ic_arrow_down)
                } else {
                    list.expandedContent.visibility = View.GONE
                    list.expandedFooter.visibility = View.GONE
                    list.collapsedContent.visibility = View.VISIBLE
                    list.toggleArrow.setImageResource(R.drawable.ic_arrow_up)
                }
                list.isCollapsed = !list.isCollapsed
            }
            2 -> {
                (target as Runnable).run()
            }
            3 -> {
                val activity = target as Activity
                // Inflated with no parent because the dialog supplies the container; the layout's
                // root must be a RecyclerView or the cast throws.
                val layout = LayoutInflater.from(activity).inflate(R.layout.app_list_recycler, null) as RecyclerView
                val iconPacks = ArrayList<ListItem>()
                // The list holds two fixed entries, and a missing drawable makes the !! throw
                // before any dialog opens.
                iconPacks.add(RecommendedIconPack(
                        "Icon Pack Studio",
                        ContextCompat.getDrawable(activity, R.drawable.icon_pack_studio)!!,
                        "https://play.google.com/store/apps/details?id=ginlemon.iconpackstudio"
                ))
                iconPacks.add(RecommendedIconPack(
                        "Lines Free",
                        ContextCompat.getDrawable(activity, R.drawable.icon_pack_lines)!!,
                        "https://play.google.com/store/apps/details?id=com.natewren.linesfree"
                ))
                // Row clicks are handled against the same activity that hosts the dialog.
                val actionHandler = ActivityActionHandler(activity)
                val adapter = AppListAdapter(iconPacks, actionHandler)
                layout.setLayoutManager(LinearLayoutManager(activity))
                layout.setAdapter(adapter)
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.recommended_icon_packs)
                builder.setView(layout)
                // A null listener means Cancel only closes the dialog; tapping outside also closes
                // it because it is cancelable.
                builder.setNegativeButton(android.R.string.cancel, null)
                builder.setCancelable(true)
                builder.show()
            }
            4 -> {
                val advancedEditTileActivity = target as AdvancedEditTileActivity
                // Returns the editor's selected bitmap to the caller as an OK result, then closes
                // the editor.
                advancedEditTileActivity.setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(
                                "com.example.telreno.EXTRA_BITMAP",
                                advancedEditTileActivity.mSelectedBitmap
                        )
                )
                advancedEditTileActivity.finish()
            }
            5 -> (target as ActionCallback).dismiss()
            else -> {
                // Reached only for kind 6, the one code not matched above, and starts the purchase
                // of the product id premium.
                val activity = target as PurchasePremiumActivity
                activity.viewModel.repository.launchPurchase(activity, "premium")
            }
        }
    }

}
