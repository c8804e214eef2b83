/*
 * Shows a list of ListItem values, each as a row with an icon and a title, and forwards a tap on a
 * row to the ItemClickListener given at construction. The adapter keeps the caller's list
 * reference rather than a copy. Later changes to that list therefore show once RecyclerView is
 * notified.
 */
package app.picker;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.telreno.R;

import java.util.List;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<ListItem> items;
    public final ItemClickListener itemClickListener;

    public AppListAdapter(List<? extends ListItem> items, ItemClickListener itemClickListener) {
        this.items = (List<ListItem>) items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder type, since there is only one view type.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item, parent, false);
        return new AppViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof AppViewHolder)) return;
        final ListItem listItemData = items.get(position);
        final AppViewHolder appViewHolder = (AppViewHolder) holder;

        appViewHolder.titleView.setText(listItemData.getTitle());
        appViewHolder.iconView.setImageDrawable(listItemData.getIcon());

        // Set again on every bind so that a recycled holder reports the item now bound to it, not
        // the one it showed before.
        appViewHolder.itemView.setOnClickListener((view) -> {
            itemClickListener.onItemClick(listItemData);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static abstract class ListItem {
        public abstract String getTitle();
        public abstract Drawable getIcon();
    }

    public interface ItemClickListener {
        void onItemClick(ListItem listItem);
    }
}
