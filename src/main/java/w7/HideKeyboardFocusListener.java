/*
 * Hides the soft keyboard when a watched view loses focus, using the activity's InputMethodManager
 * and the window token of its tile name field.
 */
package w7;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evrelix.telreno.app.ui.edittile.EditTileActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HideKeyboardFocusListener implements View.OnFocusChangeListener {
    public final EditTileActivity activity;

    public HideKeyboardFocusListener(EditTileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        EditTileActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Gaining focus does nothing here.
        if (!hasFocus) {
            InputMethodManager imm = activity.inputMethodManager;
            // imm and mTileNameEditText must both be set on the activity before focus can leave
            // the view, or an uninitialized property exception is thrown.
            if (imm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imm");
                throw null;
            }
            EditText editText = activity.mTileNameEditText;
            if (editText != null) {
                // The token comes from the name field, not from v, so the keyboard is hidden from
                // that field's window whichever view lost focus.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mTileNameEditText");
                throw null;
            }
        }
    }
}
