/*
 * Asks the ads library for an anchored banner as wide as the screen, in the current orientation.
 */
package com.ad.speechtotext.voicetypingkeyboard.ads;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

/**
 * Size of an adaptive banner that spans the screen's width.
 */
public class AdaptiveAds {
    private final Context context;

    public AdaptiveAds(Context context) {
        this.context = context;
    }

    public AdSize getAdSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels over density gives dp, truncated by the cast: 1080 px at density 2.75 gives 392.
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
}
