package app.tiles;

import android.view.View;
import android.widget.AdapterView;

import com.evrelix.telreno.app.ui.home.MainActivity;
import com.evrelix.telreno.app.ui.home.SetupGridsTask;

import coroutines.AppScope;
import coroutines.DispatcherProvider;
import coroutines.TaskDispatcher;

import coroutinesinternal.DefaultDispatcher;

import java.util.LinkedList;

import kotlinsupport.KotlinIntrinsics;

import launcher.CoroutineLauncher;

import app.adapter.CustomTile;

/**
 * Tapping a tile in the active grid deactivates it and rebuilds the grids in the background.
 */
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
        // Position indexes the active list, which must match the adapter's item order.
        Object obj = linkedList.get(position);
        KotlinIntrinsics.checkValueNotNull(obj, "activeTiles[position]");
        CustomTile customTile = (CustomTile) obj;
        // The flag is cleared before SetupGridsTask starts, so the rebuilt grids place this tile
        // as inactive.
        customTile.data.active = false;
        AppScope appScope = AppScope.INSTANCE;
        TaskDispatcher baseDispatcher = DispatcherProvider.baseDispatcher;
        CoroutineLauncher.launch(appScope, DefaultDispatcher.dispatcher, 0, new SetupGridsTask(mainActivity, customTile, null), 2, null);
    }
}
