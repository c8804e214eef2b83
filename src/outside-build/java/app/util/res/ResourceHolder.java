/*
 * Bundles static helpers for Context calls into nested classes grouped by topic, several of them
 * marked with the minimum API level they need. It also offers a permission check for the current
 * process. Its main method, getColorStateList, keeps a cache keyed by resources and theme, and
 * each entry records the configuration it was built for. On a cache miss, a non-color value is
 * inflated from XML and cached. Plain colors, and any XML that fails to inflate, go to the
 * framework and are not cached.
 */
package app.util.res;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.font.CachedResources;
import app.font.ColorStateListInflater;

import java.io.File;
import java.util.WeakHashMap;

@SuppressLint("PrivateConstructorForUtilityClass")
public class ResourceHolder {

    /**
     * Thin pass-throughs to Context, with no caching or fallback of their own.
     */
    public static class ContextHelper {
        public static Drawable getDrawable(Context context, int id) {
            return context.getDrawable(id);
        }

        @RequiresApi(21)
        public static File getNoBackupFilesDir(Context context) {
            return context.getNoBackupFilesDir();
        }

        public static File getCodeCacheDir(Context context) {
            return context.getCodeCacheDir();
        }
    }

    public static class ActivityHelper {
        public static void startActivity(Context context, Intent intent, Bundle options) {
            context.startActivity(intent, options);
        }

        public static void startActivities(Context context, Intent[] intents, Bundle options) {
            context.startActivities(intents, options);
        }
    }

    /**
     * Every method here needs API 26, so callers must check the SDK level before use.
     */
    @RequiresApi(26)
    public static class ForegroundServiceHelper {
        public static ComponentName startForegroundService(Context context, Intent intent) {
            return context.startForegroundService(intent);
        }
    }

    /**
     * All three methods need API 24.
     */
    public static class StorageHelper {
        @RequiresApi(24)
        public static Context createDeviceProtectedContext(Context context) {
            return context.createDeviceProtectedStorageContext();
        }

        @RequiresApi(24)
        public static boolean isDeviceProtectedStorage(Context context) {
            return context.isDeviceProtectedStorage();
        }

        @RequiresApi(24)
        public static File getDataDir(Context context) {
            return context.getDataDir();
        }
    }

    public static class ServiceHelper {
        public static int getColor(Context context, int id) {
            return context.getColor(id);
        }

        public static <T> T getSystemService(Context context, Class<T> serviceClass) {
            return context.getSystemService(serviceClass);
        }

        @RequiresApi(23)
        public static String getSystemServiceName(Context context, Class<?> serviceClass) {
            return context.getSystemServiceName(serviceClass);
        }
    }

    public static final Object LOCK = new Object();

    public static int checkPermission(
            @NonNull Context context,
            @NonNull String permission
    ) {
        // The check uses this process's pid and uid, so it answers for the app itself; the result
        // is PERMISSION_GRANTED or PERMISSION_DENIED.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // Pairing the resources with the theme means the same id is cached separately under each
        // theme.
        CachedResources.CacheKey key = new CachedResources.CacheKey(resources, theme);
        ColorStateList csl = null;
        ColorStateList result = null;
        synchronized (CachedResources.cacheLock) {
            SparseArray<CachedResources.CacheEntry> entries = CachedResources.colorStateCache.get(key);
            // An entry is reused only when it was built for the current configuration; for
            // example, after a rotation the stale entry is removed and the list is inflated again.
            if (entries != null && entries.size() > 0) {
                CachedResources.CacheEntry entry = entries.get(id);
                if (entry != null) {
                    if (entry.configuration.equals(resources.getConfiguration())) {
                        result = entry.value;
                    } else {
                        // Cached for another configuration
                        entries.remove(id);
                    }
                }
            }
        }
        if (result == null) {
            // Each thread reuses one TypedValue, created on first use, instead of allocating one
            // on every call.
            ThreadLocal<TypedValue> values = CachedResources.typedValue;
            TypedValue value = values.get();
            if (value == null) {
                value = new TypedValue();
                values.set(value);
            }
            // Passing true resolves references, so value.type describes the final value rather
            // than an alias.
            resources.getValue(id, value, true);
            int type = value.type;
            // Plain color values are left to the framework
            if (!(type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT)) {
                XmlResourceParser parser = resources.getXml(id);
                try {
                    csl = ColorStateListInflater.createFromXmlInner(resources, parser, theme);
                } catch (Exception e) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                } finally {
                    // The parser is closed whether inflation succeeded or threw.
                    parser.close();
                }
            }
            // Only XML inflations are cached, while framework results are fetched again on every
            // call. The lock is released during inflation, so two threads may both inflate the
            // same id, and the later append replaces the earlier entry.
            if (csl != null) {
                synchronized (CachedResources.cacheLock) {
                    WeakHashMap<CachedResources.CacheKey, SparseArray<CachedResources.CacheEntry>> cache =
                            CachedResources.colorStateCache;
                    SparseArray<CachedResources.CacheEntry> entries = cache.get(key);
                    if (entries == null) {
                        entries = new SparseArray<>();
                        cache.put(key, entries);
                    }
                    // The stored configuration is what the check above compares against on later
                    // lookups.
                    entries.append(id, new CachedResources.CacheEntry(csl, key.resources.getConfiguration()));
                    result = csl;
                }
            } else {
                result = resources.getColorStateList(id, theme);
            }
        }
        return result;
    }
}
