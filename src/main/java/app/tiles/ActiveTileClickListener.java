/*
 * Handles a tap on a tile in the active grid. The tapped tile is flagged inactive on its entity,
 * then a grid setup task is launched on the main thread with the activity and that tile.
 */
package app.tiles;

import android.view.View;
import android.widget.AdapterView;

import com.evrelix.telreno.app.ui.home.MainActivity;
import com.evrelix.telreno.app.ui.home.SetupGridsTaskKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

import app.adapter.CustomTile;

public final class ActiveTileClickListener implements AdapterView.OnItemClickListener {
    public final LinkedList tiles;
    public final MainActivity activity;

    public ActiveTileClickListener(LinkedList linkedList, MainActivity mainActivity) {
        this.tiles = linkedList;
        this.activity = mainActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        LinkedList linkedList = this.tiles;
        MainActivity mainActivity = this.activity;
        // position indexes straight into the list, so the list must be in the same order as the
        // adapter's items. A position past the end throws IndexOutOfBoundsException, and a null
        // element fails the check below.
        Object obj = linkedList.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "activeTiles[position]");
        CustomTile customTile = (CustomTile) obj;
        // The flag is flipped before the task is launched, so the task sees the tile as no longer
        // active.
        customTile.tileEntity.isActiveLocal = false;
        GlobalScope appScope = GlobalScope.INSTANCE;
        // This runs in GlobalScope, so the task is not cancelled when the activity goes away.
        BuildersKt.launch(appScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> SetupGridsTaskKt.SetupGridsTask(mainActivity, customTile, continuation));
    }
}
