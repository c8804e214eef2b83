/*
 * Keeps the edited tile's name in step with the name field. Each text change writes the whole text
 * first to the tile entity and then to the preview view. The other two callbacks only check their
 * argument for null.
 */
package w7;

import android.text.Editable;
import android.text.TextWatcher;

import com.evrelix.telreno.app.customtile.CustomTileView;
import com.evrelix.telreno.app.ui.edittile.EditTileActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TileNameWatcher implements TextWatcher {
    public final EditTileActivity activity;

    public TileNameWatcher(EditTileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Intrinsics.checkNotNullParameter(editable, "s");
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
        // Uses the whole current text, not just the changed range described by start, before and count.
        String str = charSequence.toString();
        // mCustomTileView must be initialized before the first keystroke, or an uninitialized
        // property exception is thrown.
        CustomTileView customTileView = this.activity.mCustomTileView;
        if (customTileView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCustomTileView");
            throw null;
        }
        // The entity is written before the view; clearing the field sets both to an empty string.
        customTileView.getMCustomTile().tileEntity.setName(str);
        CustomTileView customTileView2 = this.activity.mCustomTileView;
        if (customTileView2 != null) {
            customTileView2.setName(str);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCustomTileView");
            throw null;
        }
    }
}
