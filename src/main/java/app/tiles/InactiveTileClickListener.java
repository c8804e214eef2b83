/*
 * Handles a tap on a tile in the inactive grid and mirrors the active-grid listener. The tapped
 * tile is flagged active on its entity, then a grid limit check is launched with the activity, the
 * grid view and the tile. The list, grid and activity are fixed at construction and read on each
 * click.
 */
package app.tiles;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evrelix.telreno.app.ui.home.GridLimitCheckTaskKt;
import com.evrelix.telreno.app.ui.home.MainActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

import app.adapter.CustomTile;

public final class InactiveTileClickListener implements AdapterView.OnItemClickListener {
    public final LinkedList tiles;
    public final GridView gridView;
    public final MainActivity activity;

    public InactiveTileClickListener(LinkedList linkedList, GridView gridView, MainActivity mainActivity) {
        this.tiles = linkedList;
        this.gridView = gridView;
        this.activity = mainActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        LinkedList linkedList = this.tiles;
        GridView gridView = this.gridView;
        MainActivity mainActivity = this.activity;
        // position must match the list order. A position out of range throws, and a null element
        // fails the check below.
        Object obj = linkedList.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "inactiveTiles[position]");
        CustomTile customTile = (CustomTile) obj;
        // This is set before the check is launched, so the check sees the tile as already marked
        // active.
        customTile.tileEntity.isActiveLocal = true;
        GlobalScope appScope = GlobalScope.INSTANCE;
        // The grid limit check runs in the app-wide scope, not tied to the activity; it ends on the
        // main thread, where it touches the views.
        BuildersKt.launch(appScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> GridLimitCheckTaskKt.GridLimitCheckTask(mainActivity, gridView, customTile, continuation));
    }
}
