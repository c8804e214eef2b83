package app.shortcut;

import android.content.DialogInterface;

import intrinsics.KotlinIntrinsics;

/**
 * Stateless, so a single shared instance serves every dialog.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        KotlinIntrinsics.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.cancel();
    }
}
