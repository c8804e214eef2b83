/*
 * Base for loading a list of items off the main thread and handing it to a listener once it is
 * ready. reload starts a LoadItemsTask, whose background step calls the subclass's queryItems and
 * sortItems and stores the sorted list in items. Its main-thread completion step then passes the
 * list to whatever callback has been attached. loadItems must come after at least one reload,
 * since it reads loadTask. It answers at once from items when the task has finished with a
 * non-empty list, and otherwise attaches the callback to the task. Subclasses supply the query,
 * sort, label, icon, launch check and start behaviour.
 */
package app.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.picker.AppPicker;

public abstract class AppListLoader {
    /**
     * Written from the background thread by LoadItemsTask; null until the first load completes.
     */
    public List<? extends Object> items;
    public LoadItemsTask loadTask;
    public Context context;
    public PackageManager packageManager;

    public interface OnItemsLoadedListener {
        void onLoaded(List<? extends Object> list);
    }

    public final void reload(boolean force) {
        List <? extends Object> list = this.items;
        // Skips the reload when items already holds entries, unless force is true. A skipped
        // reload leaves the previous, finished task in loadTask, so loadItems then answers
        // straight from items.
        if (list == null || list.isEmpty() || force) {
            LoadItemsTask loadItemsTask = new LoadItemsTask(this);
            this.loadTask = loadItemsTask;
            Intrinsics.checkNotNull(loadItemsTask);
            loadItemsTask.execute(new Void[0]);
        }
    }

    public final void loadItems(OnItemsLoadedListener callback) {
        LoadItemsTask loadItemsTask = this.loadTask;
        Intrinsics.checkNotNull(loadItemsTask);
        if (loadItemsTask.getStatus() == AsyncTask.Status.FINISHED) {
            List <? extends Object> list = this.items;
            Intrinsics.checkNotNull(list);
            if (!list.isEmpty()) {
                List<? extends Object> list2 = this.items;
                Intrinsics.checkNotNull(list2);
                callback.onLoaded(list2);
                return;
            }
        }
        // Not loaded yet: deliver the items once the running task finishes
        LoadItemsTask loadItemsTask2 = this.loadTask;
        Intrinsics.checkNotNull(loadItemsTask2);
        // Replaces any callback attached earlier, so only the last one is called when the task
        // completes.
        loadItemsTask2.callback = callback;
    }

    public static final class LoadItemsTask extends AsyncTask<Void, Void, List<? extends Object>> {
        public OnItemsLoadedListener callback;
        /**
         * Held weakly so a pending task does not keep the loader alive; doInBackground requires
         * the loader to still exist when it runs.
         */
        public final WeakReference<AppListLoader> owner;

        @Override
        public List<? extends Object> doInBackground(Void... voidsArr) {
            Intrinsics.checkNotNullParameter(voidsArr, "voids");
            AppListLoader appListLoader = (AppListLoader) this.owner.get();
            Intrinsics.checkNotNull(appListLoader);
            List queryItems = appListLoader.queryItems();
            appListLoader.sortItems(queryItems);
            appListLoader.items = queryItems;
            return queryItems;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(List<? extends Object> list) {
            Intrinsics.checkNotNullParameter(list, "items");
            OnItemsLoadedListener onItemsLoadedListener = this.callback;
            if (onItemsLoadedListener != null) {
                Intrinsics.checkNotNull(onItemsLoadedListener);
                onItemsLoadedListener.onLoaded(list);
            }
        }

        public LoadItemsTask(AppListLoader appListLoader) {
            this.owner = new WeakReference<>(appListLoader);
        }
    }

    public abstract boolean hasLaunchIntent(Object obj);

    public abstract List<Object> queryItems();

    public abstract void sortItems(List<? extends Object> list);

    public abstract void startItem(Activity activity, AppPicker.ListItemData listItemData, int i);

    public AppListLoader(Context context) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.context = context;
        PackageManager packageManager = context.getPackageManager();
        Intrinsics.checkNotNullExpressionValue(packageManager, "mContext.packageManager");
        this.packageManager = packageManager;
    }

    public abstract Drawable getIcon(Object obj);

    public abstract String getLabel(Object obj);
}
