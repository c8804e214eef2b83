/*
 * Handles the icon theme dialog for the tile being edited. onSelected asks the chosen theme option
 * for an icon matching the tile's package and icon name and applies it, or shows a snackbar when
 * there is none. onDone falls back to the app's own icon when no bitmap is pending, then applies
 * the pending one. Every path reads the tile through the activity's mCustomTileView, which must be
 * initialized first.
 */
package w7;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evrelix.telreno.R;
import com.evrelix.telreno.app.customtile.CustomTileView;
import com.evrelix.telreno.app.ui.edittile.EditTileActivity;

import app.ui.dialogs.ActionCallback;
import graphics.BitmapUtils;
import kotlin.jvm.internal.Intrinsics;
import theme.ThemeDialogs;
import util.ErrorLogger;

public final class IconLoadCallback implements ActionCallback {
    public final EditTileActivity activity;

    public IconLoadCallback(EditTileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(final ThemeDialogs.ThemeOption themeOption) {
        EditTileActivity editTileActivity = this.activity;
        CustomTileView customTileView = editTileActivity.mCustomTileView;
        if (customTileView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCustomTileView");
            throw null;
        }
        String str = customTileView.getMCustomTile().tileEntity.packageName;
        boolean z = true;
        // An empty package name leaves nothing to match, so the method stops with a snackbar
        // before any theme lookup.
        if (str.length() != 0) {
            z = false;
        }
        if (z) {
            this.activity.showSnackbar(R.string.no_icon_found);
            return;
        }
        try {
            CustomTileView customTileView2 = this.activity.mCustomTileView;
            if (customTileView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mCustomTileView");
                throw null;
            }
            String str2 = customTileView2.getMCustomTile().getIconName();
            Bitmap bitmap = themeOption.loadIcon(str, str2);
            if (bitmap == null) {
                activity.showSnackbar(R.string.no_icon_found);
                return;
            }
            activity.setIconBitmap(bitmap, false);

        } catch (Exception e) {
            // Any exception from the lookup, not only a missing icon, ends here with the generic
            // snackbar instead of propagating.
            this.activity.showSnackbar(R.string.generic_error_message);
            e.printStackTrace();
        }
    }

    @Override
    public void onDone() {
        Drawable d = null;
        EditTileActivity activity = this.activity;
        // A bitmap already pending is kept as it is; only when none is pending is the app icon
        // tried.
        if (activity.getPendingBitmap() == null) {
            CustomTileView customTileView = activity.mCustomTileView;
            if (customTileView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mCustomTileView");
                throw null;
            }
            String str = customTileView.getMCustomTile().tileEntity.packageName;
            boolean z = true;
            // Here z ends true only for a non-empty name, the opposite sense of z in onSelected;
            // "" gives false and skips the lookup.
            if (str.length() <= 0) {
                z = false;
            }
            if (z) {
                try {
                    d = this.activity.getPackageManager().getApplicationIcon(str);
                } catch (PackageManager.NameNotFoundException e) {
                    // A missing package is only printed; d stays null, nothing is set pending, and
                    // the final call below still runs.
                    e.printStackTrace();
                }
                if (d != null) {
                    this.activity.setPendingBitmap(BitmapUtils.drawableToBitmap(d));
                }
            }
        }
        EditTileActivity editTileActivity = this.activity;
        // Runs on every path, a failed lookup included, with whatever getPendingBitmap returns at
        // that point.
        editTileActivity.setIconBitmap(editTileActivity.getPendingBitmap(), false);
    }

    public void onIconError(Exception e) {
        // Logs through ErrorLogger, where the other handlers here print stack traces, then shows
        // the generic snackbar.
        ErrorLogger.log(e);
        this.activity.showSnackbar(R.string.generic_error_message);
    }
}
