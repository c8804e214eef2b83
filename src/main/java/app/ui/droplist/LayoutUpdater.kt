/*
 * Runs one of two deferred UI updates, picked by which constructor built it. A DropDownList item:
 * remove that item's view, shift the stored positions of the rest, save it as dismissed, then
 * refresh the title and count or hide the list once it is empty. A FrameLayout and view: size the
 * view to a square that fits the layout's measured bounds and a given maximum, then show it.
 */
package app.ui.droplist

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evrelix.dropdowntipslist.DropDownList
import com.evrelix.telreno.R

class LayoutUpdater : Runnable {

    /**
     * 0 is set by the DropDownList constructor and 1 by the FrameLayout one; run casts container
     * and view back by this value, so each type must stay paired with its constructor.
     */
    private val type: Int
    private val container: Any
    /**
     * In mode 0 this is the key into list.itemIndexes; in mode 1 it is the largest allowed side
     * length of the square.
     */
    private val index: Int
    private val view: Any

    constructor(container: DropDownList, index: Int, view: DropDownList.Item) {
        this.type = 0
        this.container = container
        this.index = index
        this.view = view
    }

    constructor(container: FrameLayout, index: Int, view: View) {
        this.type = 1
        this.container = container
        this.index = index
        this.view = view
    }

    override fun run() {
        when (type) {
            0 -> {
                val list = container as DropDownList
                val key = view as DropDownList.Item
                val i = index
                // The item's stored position is taken out of the map, so running this twice for
                // the same item does not remove a second view.
                if (list.itemIndexes.containsKey(i)) {
                    // The map value is the child position of the item's view in itemsLayout.
                    val removeIndex = list.itemIndexes.remove(i)
                    if (removeIndex != null) {
                        list.itemsLayout.removeViewAt(removeIndex)
                        if (list.itemsLayout.getChildCount() != 0) {
                            // Shift the stored indexes of the items after the removed one
                            for (entry in list.itemIndexes.entries) {
                                val value = entry.value
                                // Stored positions past the removed slot drop by one, so with
                                // views at 0, 1, 2 and slot 1 removed, position 2 becomes 1.
                                if (value >= removeIndex) {
                                    entry.setValue(value - 1)
                                }
                            }
                        }
                        // The dismissal is stored under the item's preferenceKey, so that item can
                        // be told apart later; skipSavingDismissed turns this off.
                        if (!list.skipSavingDismissed) {
                            list.preferences.edit().putBoolean(key.preferenceKey, true).apply()
                        }
                        val count = list.itemsLayout.getChildCount()
                        val currentLabel = list.titleText
                        // The header shows the title of the first remaining child, and the count
                        // text shows how many children remain, including 0.
                        if (count >= 1) {
                            currentLabel.text = list.itemsLayout.getChildAt(0).findViewById<TextView>(R.id.title).text
                        } else {
                            currentLabel.text = ""
                            list.hide()
                        }
                        list.countText.text = count.toString()
                    }
                }
            }
            else -> {
                val frameLayout = container as FrameLayout
                val maxSize = index
                val data = view as View
                // The side is the smaller of width and height, capped by maxSize: 300 wide and 200
                // high with maxSize 250 gives 200, and with maxSize 150 it gives 150.
                var size = frameLayout.measuredWidth
                val min = frameLayout.measuredHeight
                if (size >= min) size = min
                if (size > maxSize) size = maxSize
                data.layoutParams.width = size
                data.layoutParams.height = size
                // The view is shown only after both sides are set, so it never appears at its old
                // size.
                data.visibility = View.VISIBLE
                data.requestLayout()
            }
        }
    }
}
