// Stand-in for the Google Mobile Ads LoadAdError, called members only.
package ads;

public final class AdLoadError {
    public final String message;

    public AdLoadError(String message) {
        this.message = message;
    }
}
