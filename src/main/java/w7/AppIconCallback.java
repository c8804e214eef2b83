/*
 * Turns an app picked in an IntentDialog into tile preview data. It stores the pick on
 * EditTileActivity and loads that package's icon from the PackageManager. It then converts the
 * icon to a Bitmap with BitmapUtils and passes intent, name, bitmap and package name to
 * applyPreviewData.
 */
package w7;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.edittile.EditTileActivity;

import kotlin.jvm.internal.Intrinsics;
import app.shortcut.IntentDialog;
import graphics.BitmapUtils;
import util.ErrorLogger;

public final class AppIconCallback implements IntentDialog.OnIntentPickedListener {
    public final EditTileActivity activity;

    public AppIconCallback(EditTileActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onIntentPicked(IntentDialog.IntentInfo intentInfo) {
        EditTileActivity editTileActivity = this.activity;
        // The pick is stored before the icon lookup, so it stays on the activity even when the
        // lookup below fails and the method returns early.
        editTileActivity.pickedIntentInfo = intentInfo;
        Drawable d;
        try {
            d = editTileActivity.getPackageManager().getApplicationIcon(intentInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown or uninstalled package lands here: the error is logged, a generic
            // snackbar is shown, and no preview is applied.
            ErrorLogger.log(e);
            this.activity.showSnackbar(R.string.generic_error_message);
            return;
        }
        Intrinsics.checkNotNullExpressionValue(d, "try {\n            packag\u2026         return\n        }");
        Intent intent = intentInfo.intent;
        String str = intentInfo.name;
        Bitmap bitmap = BitmapUtils.drawableToBitmap(d);
        Intrinsics.checkNotNullExpressionValue(bitmap, "drawableToBitmap(iconDrawable)");
        String str2 = intentInfo.packageName;
        this.activity.applyPreviewData(new EditTileActivity.PreviewTileData(intent, str, bitmap, str2, 4, true));
    }
}
