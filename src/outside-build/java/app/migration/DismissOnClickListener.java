/*
 * Shared stateless dialog listener that dismisses its dialog on any button press.
 */
package app.migration;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    public static final DismissOnClickListener instance =
            new DismissOnClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so every button simply closes the dialog.
        dialog.dismiss();
    }
}
