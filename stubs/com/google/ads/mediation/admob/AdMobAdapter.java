// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): only the class that names
// the AdMob network extras in an AdRequest.
package com.google.ads.mediation.admob;

/**
 * An empty class, unlike the SDK's working adapter.
 */
public final class AdMobAdapter {
}
