package a7;

import android.content.DialogInterface;
import android.view.View;

import app.ui.dialogs.ActionCallback;
import theme.ThemeDialogs;

/**
 * A row of the icon-pack dialog: closes the dialog and hands its pack to the callback.
 */
public final class IconPackClickListener implements View.OnClickListener {
    public final DialogInterface dialog;
    public final ActionCallback callback;
    public final ThemeDialogs.ThemeOption iconPack;

    public IconPackClickListener(DialogInterface dialog, ActionCallback callback, ThemeDialogs.ThemeOption iconPack) {
        this.dialog = dialog;
        this.callback = callback;
        this.iconPack = iconPack;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the callback runs, so it is already closing when the
        // chosen pack is handed over.
        dialog.dismiss();
        callback.onSelected(iconPack);
    }
}
