/*
 * Handles taps in the icon grid by treating the tapped view as a CustomIcon and, only when it
 * holds an icon, setting it as the tile's icon and preview.
 */
package w7

import android.view.View
import android.widget.AdapterView
import com.evrelix.telreno.app.customtile.CustomIcon
import com.evrelix.telreno.app.ui.edittile.EditTileActivity

class IconItemClickListener(private val activity: EditTileActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        view as CustomIcon
        if (view.hasIcon) activity.setIconAndPreview(view.icon)
    }
}
