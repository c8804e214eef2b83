// Stand-in for the Google Mobile Ads InterstitialAdLoadCallback, called members only.
package interstitial;

import ads.AdLoadError;

public interface InterstitialLoadCallback {
    /**
     * The library passes an InterstitialAd.
     */
    void onLoaded(Object ad);

    void onLoadFailed(AdLoadError adError);
}
