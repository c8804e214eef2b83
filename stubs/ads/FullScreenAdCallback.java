// Stand-in for the Google Mobile Ads FullScreenContentCallback, called members only.
package ads;

public abstract class FullScreenAdCallback {
    public void onAdDismissed() {}

    public void onAdFailedToShow(AdShowError adError) {}

    public void onAdImpression() {}

    public void onAdShowed() {}
}
