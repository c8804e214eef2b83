package listeners;

import android.view.View;
import android.widget.Button;

import com.evrelix.telreno.app.ui.edittile.EditTileActivity;

import app.picker.AppPicker;
import w7.ButtonLoadCallback;

/** The shortcut button: shows the loading dialog, then the shortcut picker once the list is loaded. */
public final class AppPickerClickListener implements View.OnClickListener {
    public final AppPicker picker;
    public final EditTileActivity activity;
    public final Button button;

    public AppPickerClickListener(AppPicker picker, EditTileActivity activity, Button button) {
        this.picker = picker;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // The dialog is shown before loading starts so the wait is visible. The load callback gets
        // the picker and the button to finish the flow.
        picker.showLoading();
        activity.shortcutManager.loadItems(new ButtonLoadCallback(picker, button));
    }
}
