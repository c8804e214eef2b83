/*
 * Opens the URL of a clicked list item in the held activity through ActivityUtils.openUrl.
 */
package app.ui.dialogs;

import android.app.Activity;

import app.picker.AppListAdapter;
import app.picker.RecommendedIconPack;
import util.ActivityUtils;

public final class ActivityActionHandler implements AppListAdapter.ItemClickListener {
    public final Activity activity;

    public ActivityActionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AppListAdapter.ListItem listItem) {
        // Every item this listener receives must be a RecommendedIconPack, because any other
        // ListItem type makes this cast throw ClassCastException.
        String url = ((RecommendedIconPack) listItem).url;
        ActivityUtils.openUrl(activity, url);
    }
}
