/*
 * Shows preset icons in a RecyclerView as square image views and routes taps through
 * ClickDispatcher. icons is the displayed list and is the caller's own list, changed in place;
 * allIcons is a separate copy of the full set. setData refills both from the same data and redraws
 * everything.
 */
package iconlist;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.telreno.R;

import java.util.LinkedList;
import java.util.List;

import app.picker.ClickDispatcher;

/**
 * The preset icons shown (icons) out of all that were given (allIcons); a tap goes to the
 * listener set at that time.
 */
public final class PresetIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<PresetIcon> icons;
    public final List<PresetIcon> allIcons;
    public OnIconClickListener iconClickListener;

    /**
     * icons keeps the given list itself, and setData clears and refills it, so the caller must
     * pass a mutable list; allIcons starts as a copy.
     */
    public PresetIconAdapter(List<PresetIcon> icons, OnIconClickListener iconClickListener) {
        this.icons = icons;
        this.allIcons = new LinkedList<>(icons);
        this.iconClickListener = iconClickListener;
    }

    public void setData(List<PresetIcon> data) {
        icons.clear();
        icons.addAll(data);
        allIcons.clear();
        allIcons.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = parent.getResources().getDimensionPixelSize(R.dimen.preset_icon_size);
        ImageView imageView = new ImageView(parent.getContext());
        // The list's layout manager (a FlexboxLayoutManager here) gives the params its items need.
        RecyclerView.LayoutParams params = ((RecyclerView) parent).getLayoutManager().generateDefaultLayoutParams();
        params.width = size;
        params.height = size;
        imageView.setLayoutParams(params);
        // A plain anonymous holder is enough because binding reads the ImageView straight from
        // itemView.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PresetIcon icon = icons.get(position);
        ((ImageView) holder.itemView).setImageDrawable(icon.image);
        holder.itemView.setContentDescription(icon.name);
        // A new dispatcher is set on every bind, so a recycled view reports the icon now at its
        // position rather than the one it first showed.
        holder.itemView.setOnClickListener(new ClickDispatcher(this, icon));
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    public interface OnIconClickListener {
        void onIconClick(PresetIcon icon);
    }
}
