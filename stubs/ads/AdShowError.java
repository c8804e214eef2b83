// Stand-in for the Google Mobile Ads AdError passed when an ad fails to show, called members only.
package ads;

public final class AdShowError {
    public int code;
}
