/*
 * Dismisses whichever dialog was clicked, whatever button index arrives in which.
 */
package app.ui.dialogs;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(ChangeLogDialogFragment changeLogDialogFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
