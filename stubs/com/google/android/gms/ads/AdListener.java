// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): the listener callback the
// app overrides.
package com.google.android.gms.ads;

/**
 * Only onAdClosed is here; the SDK's listener has more callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
