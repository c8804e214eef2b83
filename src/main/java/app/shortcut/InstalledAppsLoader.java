/*
 * Lists installed applications for the app picker as ApplicationInfo objects sorted by display
 * name. One process-wide instance is built on the application context. Its icon, label and launch
 * checks all cast their item to ApplicationInfo, so they fail for anything else.
 */
package app.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.picker.AppPicker;

public final class InstalledAppsLoader extends AppListLoader {
    public static InstalledAppsLoader instance;

    public static InstalledAppsLoader getInstance(Context context) {
        // Only the first caller's context is used; taking its application context lets the
        // singleton outlive any activity without holding on to it.
        if (instance == null) instance = new InstalledAppsLoader(context.getApplicationContext());
        return instance;
    }

    /**
     * Returns null and prints the stack trace when the package is not installed, so callers must
     * handle a missing icon.
     */
    public static final Drawable getAppIcon(String str, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Drawable drawable = null;
        try {
            drawable = context.getPackageManager().getApplicationIcon(str);
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        return drawable;
    }

    @Override
    public Drawable getIcon(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "applicationInfo");
        String str = ((ApplicationInfo) obj).packageName;
        Intrinsics.checkNotNullExpressionValue(str, "applicationInfo as ApplicationInfo).packageName");
        return getAppIcon(str, this.context);
    }

    @Override
    public String getLabel(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "applicationInfo");
        return this.packageManager.getApplicationLabel((ApplicationInfo) obj).toString();
    }

    @Override
    public boolean hasLaunchIntent(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "item");
        // Packages without a launcher entry return false.
        return this.packageManager.getLaunchIntentForPackage(((ApplicationInfo) obj).packageName) != null;
    }

    @Override
    public List<Object> queryItems() {
        // Metadata is included with each ApplicationInfo.
        List installedApplications = this.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        Intrinsics.checkNotNullExpressionValue(installedApplications, "mPackageManager.getInsta\u2026ageManager.GET_META_DATA)");
        return installedApplications;
    }

    @Override
    public void sortItems(List<? extends Object> list) {
        Intrinsics.checkNotNullParameter(list, "items");
        // Orders apps by their loaded labels rather than by package names; AppListLoader runs this
        // on the background thread before storing items.
        Collections.sort(list, (Comparator) new ApplicationInfo.DisplayNameComparator(this.packageManager));
    }

    @Override
    public void startItem(Activity activity, AppPicker.ListItemData listItemData, int i) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    public InstalledAppsLoader(Context context) {
        super(context);
    }
}
