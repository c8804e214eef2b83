/*
 * A dialog click listener that holds no state and dismisses whichever dialog was clicked, whatever
 * button index is passed, so the one INSTANCE can be reused everywhere.
 */
package w7;

import android.content.DialogInterface;

import com.evrelix.telreno.app.ui.edittile.EditTileActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface it, int i) {
        Intrinsics.checkNotNullParameter(it, "dialog");
        it.dismiss();
    }
}
