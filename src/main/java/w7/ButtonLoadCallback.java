/*
 * Forwards a loaded item list to AppPicker.showAppPicker together with the stored button, so the
 * picker is shown only once loading has finished.
 */
package w7;

import android.widget.Button;

import java.util.List;

import app.picker.AppPicker;
import app.shortcut.AppListLoader;

public final class ButtonLoadCallback implements AppListLoader.OnItemsLoadedListener {
    public final AppPicker picker;
    public final Button button;

    public ButtonLoadCallback(AppPicker picker, Button button) {
        this.picker = picker;
        this.button = button;
    }

    @Override
    public void onLoaded(List<? extends Object> list) {
        this.picker.showAppPicker(list, this.button, true, 1);
    }
}
