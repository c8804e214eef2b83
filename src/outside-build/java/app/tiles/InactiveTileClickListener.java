package app.tiles;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evrelix.telreno.app.ui.home.GridLimitCheckTask;
import com.evrelix.telreno.app.ui.home.MainActivity;

import coroutines.AppScope;
import coroutines.DispatcherProvider;
import coroutines.TaskDispatcher;

import coroutinesinternal.DefaultDispatcher;

import java.util.LinkedList;

import kotlinsupport.KotlinIntrinsics;

import launcher.CoroutineLauncher;

import app.adapter.CustomTile;

/**
 * Tapping a tile in the inactive grid activates it, then checks the grid limit in the background.
 */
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
        // Position indexes the inactive list, so the list must match the adapter's item order.
        Object obj = linkedList.get(position);
        KotlinIntrinsics.checkValueNotNull(obj, "inactiveTiles[position]");
        CustomTile customTile = (CustomTile) obj;
        // The tile is marked active before the task starts, so the task sees the new state.
        customTile.data.active = true;
        AppScope appScope = AppScope.INSTANCE;
        TaskDispatcher baseDispatcher = DispatcherProvider.baseDispatcher;
        // The grid limit check runs on the default dispatcher in the app-wide scope, not tied to
        // the activity.
        CoroutineLauncher.launch(appScope, DefaultDispatcher.dispatcher, 0, new GridLimitCheckTask(gridView, mainActivity, customTile, null), 2, null);
    }
}
