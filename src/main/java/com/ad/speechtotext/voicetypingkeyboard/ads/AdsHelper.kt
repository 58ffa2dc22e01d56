package com.ad.speechtotext.voicetypingkeyboard.ads

import android.app.Activity
import android.widget.FrameLayout
import com.ad.speechtotext.voicetypingkeyboard.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class AdsHelper(private val activity: Activity) {

    /**
     * Puts an ad view into the frame and loads it with the app's ad unit id.
     */
    fun setNativeAdSplash(frame: FrameLayout) {
        val adView = AdView(activity)
        adView.setAdUnitId(activity.getString(R.string.admob_id))
        adView.setAdSize(AdaptiveAds(activity).adSize)
        frame.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }
}
