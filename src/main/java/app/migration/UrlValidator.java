/*
 * Checks a URL string against two platform validators.
 */
package app.migration;

import android.util.Patterns;
import android.webkit.URLUtil;

import kotlin.jvm.internal.Intrinsics;

public final class UrlValidator {
    public static final boolean isValidUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // Both must pass: the web URL pattern and URLUtil's scheme check.
        return Patterns.WEB_URL.matcher(url).matches() && URLUtil.isValidUrl(url);
    }
}
