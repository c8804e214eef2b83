package com.evrelix.dropdowntipslist

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.clicks.ClickHandler
import app.ui.droplist.LayoutUpdater
import com.evrelix.telreno.R

/**
 * A list of tips above a screen's content. Collapsed, its header shows the first tip's title and the number of
 * tips; a tap on the header expands or collapses it (ClickHandler). A tap on a tip dismisses it (LayoutUpdater); one
 * with a preference key stays dismissed (the key is stored as true in the given preferences unless
 * skipSavingDismissed is set). The list hides once no tip is left.
 */
class DropDownList(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    class Item(val title: String, val description: String) {
        var preferenceKey: String? = null

        /** The tip is remembered as dismissed under key (installTime and version are not used by this list). */
        fun usePreference(installTime: Long, version: Int, key: String) {
            preferenceKey = key
        }
    }

    /**
     * Must be set through setPreferences before setItems reads it; otherwise lateinit access
     * throws.
     */
    lateinit var preferences: SharedPreferences
        private set
    var skipSavingDismissed = false
    /**
     * The list starts collapsed.
     */
    var isCollapsed = true
    /** The index of each shown item in the list given to setItems, to the position of its view in itemsLayout. */
    val itemIndexes = HashMap<Int, Int>()
    val titleText: TextView
    val countText: TextView
    val toggleArrow: ImageView
    val collapsedContent: View
    val itemsLayout: LinearLayout
    val expandedContent: View
    val expandedFooter: View

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.drop_down_list, this)
        titleText = findViewById(R.id.drop_down_title)
        countText = findViewById(R.id.drop_down_count)
        toggleArrow = findViewById(R.id.drop_down_arrow)
        collapsedContent = findViewById(R.id.drop_down_collapsed)
        itemsLayout = findViewById(R.id.drop_down_items)
        // Both names point to the same view, so showing or hiding one does the same to the other.
        expandedContent = itemsLayout
        expandedFooter = findViewById(R.id.drop_down_footer)
        findViewById<View>(R.id.drop_down_header).setOnClickListener(ClickHandler(this))
    }

    fun setPreferences(preferences: SharedPreferences) {
        this.preferences = preferences
    }

    fun setItems(items: List<Item>) {
        // The list is rebuilt from scratch on each call: old views and indexes go first.
        itemsLayout.removeAllViews()
        itemIndexes.clear()
        for ((index, item) in items.withIndex()) {
            val key = item.preferenceKey
            // Dismissed tips are skipped, but their index still counts. Example: with tip 1
            // dismissed, tips 0 and 2 map to views 0 and 1.
            if (key != null && preferences.getBoolean(key, false)) continue
            val view = LayoutInflater.from(context).inflate(R.layout.drop_down_list_item, itemsLayout, false)
            view.findViewById<TextView>(R.id.title).text = item.title
            view.findViewById<TextView>(R.id.description).text = item.description
            // Each tip's own index and item are captured. The update is posted, so it runs after
            // the click returns.
            view.setOnClickListener { post(LayoutUpdater(this, index, item)) }
            // childCount is read before addView, so it is the position the new view takes.
            itemIndexes[index] = itemsLayout.childCount
            itemsLayout.addView(view)
        }
        // The count is the number of tips left after skipping dismissed ones, not the size of
        // items.
        countText.text = itemsLayout.childCount.toString()
        // With no tip left, including an empty items list, the whole view is hidden. setItems
        // never makes it visible again.
        if (itemsLayout.childCount == 0) hide()
        else titleText.text = itemsLayout.getChildAt(0).findViewById<TextView>(R.id.title).text
    }

    fun hide() {
        visibility = GONE
    }
}
