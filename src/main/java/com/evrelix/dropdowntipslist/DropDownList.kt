package com.evrelix.dropdowntipslist

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A list of tips above a screen's content. A tap dismisses a tip; one with a preference key stays
 * dismissed (the key is stored as true in the given preferences).
 */
class DropDownList(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    class Item(val title: String, val description: String) {
        var preferenceKey: String? = null

        /** The tip is remembered as dismissed under key (installTime and version are not used by this list). */
        fun usePreference(installTime: Long, version: Int, key: String) {
            preferenceKey = key
        }
    }

    private var preferences: SharedPreferences? = null

    init {
        orientation = VERTICAL
    }

    fun setPreferences(preferences: SharedPreferences) {
        this.preferences = preferences
    }

    fun setItems(items: List<Item>) {
        removeAllViews()
        for (item in items) {
            val key = item.preferenceKey
            if (key != null && preferences?.getBoolean(key, false) == true) continue
            val row = TextView(context)
            row.text = item.title + "\n" + item.description
            val pad = (12 * resources.displayMetrics.density).toInt()
            row.setPadding(pad, pad, pad, pad)
            row.setOnClickListener {
                removeView(row)
                if (key != null) preferences?.edit()?.putBoolean(key, true)?.apply()
            }
            addView(row)
        }
    }
}
