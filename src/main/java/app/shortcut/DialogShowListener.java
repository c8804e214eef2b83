/*
 * Runs when the intent dialog appears and swaps the positive button's click handling for an
 * IntentInputClickListener. That listener is built from the same three inputs, owner, callback and
 * dialog. Doing this on show means the dialog's buttons already exist.
 */
package app.shortcut;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog alertDialog;
    public final IntentDialog.OnIntentPickedListener callback;
    public final EditText nameInput;
    public final EditText packageNameInput;
    public final EditText actionInput;
    public final IntentDialog owner;

    /**
     * Parameters arrive as the name, package name and action inputs; IntentInputClickListener
     * takes them in the same order but with the dialog last.
     */
    public DialogShowListener(AlertDialog dialog, EditText editText, EditText editText2, EditText editText3, IntentDialog intentDialog, IntentDialog.OnIntentPickedListener onIntentPickedListener) {
        this.alertDialog = dialog;
        this.nameInput = editText;
        this.packageNameInput = editText2;
        this.actionInput = editText3;
        this.owner = intentDialog;
        this.callback = onIntentPickedListener;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // These checks only require the captured dialog, owner and callback to be non-null; the
        // DialogInterface passed to onShow is not used.
        Intrinsics.checkNotNullParameter(this.alertDialog, "$alertDialog");
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        Intrinsics.checkNotNullParameter(this.callback, "$callback");
        // Replace the positive button's default handler so the dialog stays open on invalid input
        Button positiveButton = this.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        IntentInputClickListener intentInputClickListener = new IntentInputClickListener(this.nameInput, this.packageNameInput, this.actionInput, this.owner, this.callback, this.alertDialog);
        positiveButton.setOnClickListener(intentInputClickListener);
    }
}
