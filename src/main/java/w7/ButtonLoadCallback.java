package w7;

import android.widget.Button;

import java.util.List;

import app.picker.AppPicker;
import app.shortcut.AppListLoader;

public final class ButtonLoadCallback implements AppListLoader.OnItemsLoadedListener {
    public final AppPicker adapter;
    public final Button button;

    public ButtonLoadCallback(AppPicker appPicker, Button button2) {
        this.adapter = appPicker;
        this.button = button2;
    }

    @Override
    public void onLoaded(List<? extends Object> list) {
        // Runs once the items have loaded, and passes the list and its button straight to the
        // picker.
        this.adapter.showAppPicker(list, this.button, true, 1);
    }
}
