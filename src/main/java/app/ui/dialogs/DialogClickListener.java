package app.ui.dialogs;

import android.content.DialogInterface;

import base.BaseActivity;
import com.evrelix.telreno.app.ui.advancededit.AdvancedEditTileActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    // selects which dialog action this listener performs
    public final int kind;
    public final Object target;

    public DialogClickListener(ActionCallback callback) {
        this.kind = 0;
        this.target = callback;
    }

    public DialogClickListener(AdvancedEditTileActivity activity) {
        this.kind = 2;
        this.target = activity;
    }

    // Kinds 1, 3 and 4 (app theme, leaving the editor, invalid purchase e-mail) come back from the
    // first commit with their callers.

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Each constructor fixes kind to match the type of target, so each cast below matches the
        // object stored.
        switch (this.kind) {
            case 0: {
                ActionCallback callback = (ActionCallback) this.target;
                callback.onDone();
                return;
            }
            case 2: {
                // Closes the editing screen, then the dialog.
                BaseActivity activity = (AdvancedEditTileActivity) this.target;
                activity.finish();
                dialog.dismiss();
                return;
            }
        }
    }
}
