package app.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import intrinsics.KotlinIntrinsics;
import items.ItemListAdapter;
import marker.ConstructorMarker;

public final class InstalledAppsLoader extends AppListLoader {
    public static InstalledAppsLoader instance;

    /**
     * Returns null when the package is not installed instead of throwing; callers must handle a
     * null icon.
     */
    public static final Drawable getAppIcon(String str, Context context) {
        KotlinIntrinsics.checkNotNullParameter(context, "context");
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
        KotlinIntrinsics.checkNotNullParameter(obj, "applicationInfo");
        String str = ((ApplicationInfo) obj).packageName;
        KotlinIntrinsics.checkNotNullExpressionValue(str, "applicationInfo as ApplicationInfo).packageName");
        return getAppIcon(str, this.context);
    }

    @Override
    public String getLabel(Object obj) {
        KotlinIntrinsics.checkNotNullParameter(obj, "applicationInfo");
        // Cast assumes the label is a String; a styled CharSequence would fail the cast.
        return (String) this.packageManager.getApplicationLabel((ApplicationInfo) obj);
    }

    @Override
    public boolean hasLaunchIntent(Object obj) {
        KotlinIntrinsics.checkNotNullParameter(obj, "item");
        return this.packageManager.getLaunchIntentForPackage(((ApplicationInfo) obj).packageName) != null;
    }

    @Override
    public List<Object> queryItems() {
        // 128 is PackageManager.GET_META_DATA, so metadata is included with each ApplicationInfo.
        List installedApplications = this.packageManager.getInstalledApplications(128);
        KotlinIntrinsics.checkNotNullExpressionValue(installedApplications, "mPackageManager.getInsta\u2026ageManager.GET_META_DATA)");
        return installedApplications;
    }

    @Override
    public void sortItems(List<? extends Object> list) {
        KotlinIntrinsics.checkNotNullParameter(list, "items");
        // Sorts in place by display label, which loads each label and may be slow on many apps.
        Collections.sort(list, (Comparator) new ApplicationInfo.DisplayNameComparator(this.packageManager));
    }

    @Override
    public void startItem(Activity activity, ItemListAdapter.ListItemData listItemData, int i) {
        KotlinIntrinsics.checkNotNullParameter(activity, "activity");
    }

    public InstalledAppsLoader(Context context, ConstructorMarker constructorMarker) {
        super(context);
    }
}
