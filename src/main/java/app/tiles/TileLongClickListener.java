/*
 * Long-press handler for a tile grid. It looks up the pressed tile in the list given at
 * construction and opens the tile editor for it, passing the pressed view.
 */
package app.tiles;

import android.view.View;
import android.widget.AdapterView;

import com.evrelix.telreno.app.ui.home.MainActivity;

import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

import app.adapter.CustomTile;

public final class TileLongClickListener implements AdapterView.OnItemLongClickListener {
    public final int type;
    public final MainActivity activity;
    public final LinkedList tiles;

    public TileLongClickListener(MainActivity mainActivity, LinkedList linkedList, int type) {
        this.type = type;
        this.activity = mainActivity;
        this.tiles = linkedList;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        // Both branches do the same thing. type only changes the label in the null-check message:
        // 0 names the active list, and any other value names the inactive list.
        switch (this.type) {
            case 0: {
                MainActivity mainActivity = this.activity;
                Object obj = this.tiles.get(position);
                Intrinsics.checkNotNullExpressionValue(obj, "activeTiles[position]");
                MainActivity.startEditTileActivity(mainActivity, (CustomTile) obj, view);
                // Returning true marks the long press as consumed, so the view does not also fire
                // a click.
                return true;
            }
            default: {
                MainActivity mainActivity2 = this.activity;
                Object obj2 = this.tiles.get(position);
                Intrinsics.checkNotNullExpressionValue(obj2, "inactiveTiles[position]");
                MainActivity.startEditTileActivity(mainActivity2, (CustomTile) obj2, view);
                return true;
            }
        }
    }
}
