/*
 * Fills RecyclerView rows of the app-list layout with settings items, each showing its title and
 * icon resource. A tap hands the listener and the row's item to a ClickDispatcher.
 */
package settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.picker.AppViewHolder
import app.picker.ClickDispatcher
import com.evrelix.telreno.R

/** Rows of the Android settings list; the search fills filteredItems from allItems. */
class SettingsAdapter(items: MutableList<SettingsItem>, private val itemClickListener: ItemClickListener) :
    RecyclerView.Adapter<AppViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(item: SettingsItem)
    }

    /**
     * Both lists are copies, so later changes to the constructor's list don't reach the adapter,
     * and narrowing filteredItems leaves allItems whole. The rows shown always come from
     * filteredItems, so it needs a notify call after each change.
     */
    val allItems: MutableList<SettingsItem> = ArrayList(items)
    val filteredItems: MutableList<SettingsItem> = ArrayList(items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder =
        AppViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.app_list_item, parent, false))

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val item = filteredItems[position]
        holder.titleView.text = item.title
        holder.iconView.setImageResource(item.icon)
        holder.itemView.setOnClickListener(ClickDispatcher(itemClickListener, item))
    }

    override fun getItemCount(): Int = filteredItems.size
}
