// Stand-in for the Google Mobile Ads AdMob mediation adapter: only its class names the network's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
