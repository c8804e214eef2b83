/*
 * Lets the user drag a folder's items in any of the four directions while reorderable is true;
 * swiping is never enabled. Each move swaps two entries of the adapter's items list, renumbers
 * every entry to its new index and tells the adapter about the move.
 */
package shortcutlist;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * Drag to reorder a folder's items (only when reorderable); the items are renumbered in their new order.
 */
public final class ShortcutTouchCallback extends ItemTouchHelper.Callback {
    public final ShortcutFolderAdapter adapter;
    public boolean reorderable;

    public ShortcutTouchCallback(ShortcutFolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Zero drag flags turn dragging off while the callback stays attached. Swipe flags are
        // always zero, so onSwiped is never called and is empty.
        return makeMovementFlags(reorderable ? drag : 0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        Collections.swap(adapter.items, fromPosition, toPosition);
        // Every entry is renumbered, not just the two swapped, so positions always equal list
        // indices. For example, [A,B,C] moving 0 to 1 becomes [B,A,C] with B=0, A=1, C=2.
        for (int i = 0; i < adapter.items.size(); i++) adapter.items.get(i).setPosition(i);
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
