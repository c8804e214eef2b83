package com.evrelix.telreno.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.data.tiles.TileEntity;
import com.evrelix.telreno.R;
import com.evrelix.telreno.room.AppDatabase;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import util.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    static <T> T offMain(Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void storeTile(String key, String name, boolean active, int position) throws Exception {
        Bitmap icon = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        offMain(() -> {
            AppDatabase.getDatabase(context).getTileDao().insertMany(new TileEntity(key, name, true, active, 2, "intent:#Intent;end", false, false, "p", position, true));
            DeviceInfo.saveBitmap(context, icon, key + "/original_icon.png");
            DeviceInfo.saveBitmap(context, icon, key + "/selected_icon.png");
            return null;
        });
    }

    /** The launcher activity of the manifest starts through the app, shows both grids and is saved as target/main-screen.png. */
    @Test
    public void startsToBothGrids() throws Exception {
        storeTile("a", "Active one", true, 0);
        storeTile("b", "Inactive one", false, -1);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        GridView active = activity.findViewById(R.id.active_grid), inactive = activity.findViewById(R.id.inactive_grid);
        await(() -> active.getAdapter() != null && active.getChildCount() > 0 && inactive.getChildCount() > 0);
        assertEquals(1, active.getAdapter().getCount());
        assertEquals("Active one", ((TextView) active.getChildAt(0).findViewById(R.id.tile_name)).getText().toString());
        assertEquals("(Tile 1)", ((TextView) active.getChildAt(0).findViewById(R.id.tile_position)).getText().toString());
        assertEquals("Inactive one", ((TextView) inactive.getChildAt(0).findViewById(R.id.tile_name)).getText().toString());
        assertEquals(View.GONE, inactive.getChildAt(0).findViewById(R.id.tile_position).getVisibility());
        assertNotNull(((ImageView) inactive.getChildAt(0).findViewById(R.id.tile_icon)).getDrawable());
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
