// Stand-in for the Google Mobile Ads interstitial (com.google.android.gms.ads.interstitial.InterstitialAd),
// called members only. No ad network is reachable here: every load reports no fill, so no ad is ever
// made or shown. `requests` keeps each request asked for (a test hook).
package interstitial;

import android.app.Activity;
import android.content.Context;

import ads.AdLoadError;
import ads.AdRequestSpec;
import ads.FullScreenAdCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class Interstitial {
    public static final List<AdRequestSpec> requests = new ArrayList<>();

    public static void load(Context context, String adUnitId, AdRequestSpec request, InterstitialLoadCallback callback) {
        requests.add(request);
        // Fails synchronously every time; the real load answers later, asynchronously.
        callback.onLoadFailed(new AdLoadError("No fill."));
    }

    public abstract void setCallback(FullScreenAdCallback callback);

    public abstract void show(Activity activity);
}
