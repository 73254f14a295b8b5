// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): a banner size; it keeps
// nothing, as no banner is drawn.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    /**
     * Ignores both arguments, unlike the SDK, which sizes the banner from the width.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
