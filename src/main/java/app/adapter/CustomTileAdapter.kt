/*
 * Binds each CustomTile to a CustomTileView row. The row gets the tile, its icon colours and
 * bitmap, its name, an optional position label and its enabled look. nameTextSize, enabledColor
 * and disabledColor are shared by all rows and read on every getView call, so a change applies to
 * rows bound after it.
 */
package app.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.evrelix.telreno.R
import com.evrelix.telreno.app.customtile.CustomTileView
import java.util.LinkedList

class CustomTileAdapter(
    val context: Context,
    val customTiles: LinkedList<CustomTile>
) : BaseAdapter() {

    /**
     * The value is in pixels, because getDimension returns pixels and it is applied with
     * COMPLEX_UNIT_PX.
     */
    var nameTextSize : Float = context.resources.
        getDimension(R.dimen.custom_tile_name_text_size_small)
    /**
     * Both colours are zero until something assigns them, and they are passed to every row
     * unchanged.
     */
    var enabledColor = 0
    var disabledColor = 0

    override fun getView(i: Int, view_: View?, parent: ViewGroup): View {

        var view = view_ as CustomTileView?
        val customTile = customTiles[i]

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.custom_tile_view, null) as CustomTileView
        }
        view.setCustomTile(customTile)

        view.setIconEnabledColor(enabledColor)
        view.setIconDisabledColor(disabledColor)

        val tvTitle = view.findViewById<TextView>(R.id.tile_name)
        val tvPosition = view.findViewById<TextView>(R.id.tile_position)
        view.findViewById<ImageView>(R.id.tile_icon).setImageBitmap(customTile.selectedIcon)
        tvTitle.text = customTile.tileEntity.name
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize)
        // Setting both line counts keeps every name exactly two lines tall, whether the text is
        // shorter or longer.
        tvTitle.setLines(2)
        tvTitle.maxLines = 2

        if (customTile.tileEntity.isActiveLocal) {
            tvPosition.visibility = View.VISIBLE
            // position is zero-based and the label shows it one-based. For example, position 2 is
            // shown as "(<tile text> 3)".
            tvPosition.text = "(" + context.getString(R.string.tile) + " " + (customTile.tileEntity.position + 1) + ")"
        } else tvPosition.visibility = View.GONE

        view.setShowEnabled(customTile.tileEntity.showAsEnabled)
        return view
    }

    override fun getCount(): Int {
        return customTiles.size
    }

    override fun getItem(i: Int): Any? {
        return null
    }

    override fun getItemId(i: Int): Long {
        return 0
    }
}
