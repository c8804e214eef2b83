/*
 * Validates the intent dialog's inputs when the positive button is pressed and, if all are filled,
 * reports an IntentInfo and closes the dialog. Only the action is trimmed. The name and package
 * name are checked for emptiness as typed, so a name made only of spaces passes. On any empty
 * field it shows a toast and leaves the dialog open.
 */
package app.shortcut;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evrelix.telreno.R;

import kotlin.jvm.internal.Intrinsics;
import util.ActivityUtils;

public final class IntentInputClickListener implements View.OnClickListener {
    public final AlertDialog alertDialog;
    public final IntentDialog.OnIntentPickedListener callback;
    public final EditText nameInput;
    public final EditText packageNameInput;
    public final EditText actionInput;
    public final IntentDialog owner;

    public IntentInputClickListener(EditText editText, EditText editText2, EditText editText3, IntentDialog intentDialog, IntentDialog.OnIntentPickedListener onIntentPickedListener, AlertDialog dialog) {
        this.nameInput = editText;
        this.packageNameInput = editText2;
        this.actionInput = editText3;
        this.owner = intentDialog;
        this.callback = onIntentPickedListener;
        this.alertDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        Intrinsics.checkNotNullParameter(this.callback, "$callback");
        Intrinsics.checkNotNullParameter(this.alertDialog, "$alertDialog");
        String obj = this.nameInput.getText().toString();
        String obj2 = this.packageNameInput.getText().toString();
        String obj3 = this.actionInput.getText().toString();
        CharSequence charSequence = obj3;
        int length = charSequence.length() - 1;
        int i = 0;
        boolean z = false;
        // Strip characters up to and including ' ' from both ends of the action
        while (i <= length) {
            // Example: for "  a.b  " i moves from 0 to 2, then length from 6 down to 4, giving
            // subSequence(2, 5) = "a.b". An all-blank action ends with i past length and yields
            // the empty string.
            boolean z2 = charSequence.charAt(!z ? i : length) <= ' ';
            if (!z) {
                if (!z2) {
                    z = true;
                } else {
                    i++;
                }
            } else if (!z2) {
                break;
            } else {
                length--;
            }
        }
        String obj4 = charSequence.subSequence(i, length + 1).toString();
        CharSequence charSequence2 = obj;
        // A field passes only if non-empty; for the action this check comes after trimming, so "
        // " counts as empty.
        if (((charSequence2.length() == 0) || (obj2.length() == 0)) ? true : obj4.length() == 0) {
            Context context = this.owner.context;
            ActivityUtils.showToast(context, context.getString(R.string.please_fill_all_boxes));
            return;
        }
        // The Intent carries only the package and action, with no component, data or extras.
        Intent action = new Intent().setPackage(obj2).setAction(obj4);
        Intrinsics.checkNotNullExpressionValue(action, "Intent()\n               \u2026 .setAction(intentAction)");
        // The callback runs first, then the dialog is dismissed; the name is passed untrimmed.
        this.callback.onIntentPicked(new IntentDialog.IntentInfo(action, obj2, obj4, charSequence2.toString()));
        this.alertDialog.dismiss();
    }
}
