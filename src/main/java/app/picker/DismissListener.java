/*
 * Dialog button listener that closes the dialog whichever button was pressed; INSTANCE is shared.
 */
package app.picker;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
