/*
 * Marks in the given preferences that the custom tile icon dialog was shown, dismisses the dialog,
 * then runs the optional confirm callback.
 */
package app.ui.dialogs;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class PrefSetClickListener implements DialogInterface.OnClickListener {
    public final SharedPreferences prefs;
    public final Runnable onConfirm;

    public PrefSetClickListener(SharedPreferences prefs, String key, Runnable onConfirm) {
        this.prefs = prefs;
        this.onConfirm = onConfirm;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        SharedPreferences preferences = prefs;
        Runnable callback = onConfirm;
        // The flag is queued before the callback runs.
        preferences.edit().putBoolean("key_custom_tile_icon_dialog_shown", true).apply();
        dialog.dismiss();
        // A null onConfirm is allowed and simply skipped.
        if (callback != null) callback.run();
    }
}
