// Stand-in for the GDPR consent library's network definition (MFlisar GDPRDialog's GDPRNetwork), called
// members only: it holds what TelreNoApp sets.
package app.ads;

import android.content.Context;

public final class AdNetwork {
    public final String name;
    public final String privacyUrl;
    public boolean consentRequired;
    public String learnMoreUrl;

    public AdNetwork(Context context, String name, String privacyUrl, int typeRes, boolean consentRequired) {
        this.name = name;
        this.privacyUrl = privacyUrl;
        this.consentRequired = consentRequired;
    }
}
