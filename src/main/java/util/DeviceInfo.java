package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Tile icons as PNG files under the app's files dir, e.g. "<key>/selected_icon.png".
 */
public final class DeviceInfo {

    /** Returns null when the file is missing or cannot be decoded. */
    public static Bitmap loadIcon(Context context, String key, String name) {
        // For example, key "3" and name "selected_icon" give files/3/selected_icon.png.
        File file = new File(context.getFilesDir(), key + File.separator + name + ".png");
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String relativePath) throws IOException {
        File file = new File(context.getFilesDir(), relativePath);
        // Creates missing folders. Its result is not checked, so a failure surfaces as an
        // IOException when the stream opens.
        file.getParentFile().mkdirs();
        // try-with-resources closes the file even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and the quality value is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The device and app versions, for a support e-mail. */
    public static String getSummary(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives "?" rather than failing the summary.
            version = "?";
        }
        return "App " + version + ", Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + "), " + Build.MANUFACTURER + " " + Build.MODEL;
    }
}
