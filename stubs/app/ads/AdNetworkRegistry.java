// Stand-in for the GDPR consent library's network definitions (MFlisar GDPRDialog's GDPRDefinitions):
// the ad network TelreNoApp registers.
package app.ads;

public final class AdNetworkRegistry {
    public static AdNetwork network;
}
