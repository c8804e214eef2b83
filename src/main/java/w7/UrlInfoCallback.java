/*
 * Turns a site picked in a URL dialog into tile preview data. It stores the site info on
 * EditTileActivity and builds an ACTION_VIEW intent for the site's URL. It then passes that
 * intent, with the site's name and icon, to applyPreviewData.
 */
package w7;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evrelix.telreno.app.ui.edittile.EditTileActivity;

import kotlin.jvm.internal.Intrinsics;
import app.shortcut.UrlDialogHelper;

public final class UrlInfoCallback extends UrlDialogHelper.SiteCallback {
    public final EditTileActivity activity;

    public UrlInfoCallback(EditTileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(UrlDialogHelper.SiteInfo siteInfo) {
        Intrinsics.checkNotNullParameter(siteInfo, "urlInfo");
        EditTileActivity editTileActivity = this.activity;
        editTileActivity.pickedSiteInfo = siteInfo;
        // Uri.parse does not validate, so even a malformed URL string yields an intent here.
        Uri parse = Uri.parse(siteInfo.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
        String str = siteInfo.name;
        // A null name or icon throws here, after the site info has already been stored on the
        // activity.
        Intrinsics.checkNotNullExpressionValue(str, "urlInfo.name");
        Bitmap bitmap = siteInfo.icon;
        Intrinsics.checkNotNullExpressionValue(bitmap, "urlInfo.icon");
        editTileActivity.applyPreviewData(new EditTileActivity.PreviewTileData(intent, str, bitmap, "", 1, true));
    }
}
