// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): loadAd makes it loaded,
// show() unloads it and reports onAdClosed to its listener at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public boolean isLoaded() {
        return request != null;
    }

    /**
     * Calls onAdClosed at once, unlike the SDK, which waits until the user dismisses the ad.
     */
    public void show() {
        request = null;
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public AdRequest getRequest() {
        return request;
    }
}
