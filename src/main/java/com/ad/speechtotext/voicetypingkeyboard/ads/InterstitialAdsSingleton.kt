/*
 * One shared instance, reached through getInstance, lets the Application load the interstitial at
 * start and lets ShowAdsActivity read that same ad later.
 */
package com.ad.speechtotext.voicetypingkeyboard.ads

import android.content.Context
import com.ad.speechtotext.voicetypingkeyboard.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

/**
 * Holds the app's one interstitial. It is loaded once when the app starts.
 */
class InterstitialAdsSingleton private constructor() {
    /**
     * Reading ad before the first loadAd throws, since it is lateinit.
     */
    lateinit var ad: InterstitialAd
        private set

    /**
     * Each call replaces the held ad with a new one and starts loading it.
     */
    fun loadAd(context: Context) {
        ad = InterstitialAd(context)
        ad.setAdUnitId(context.getString(R.string.admob_id))
        ad.loadAd(AdRequest.Builder().build())
    }

    companion object {
        private val instance = InterstitialAdsSingleton()

        @JvmStatic
        fun getInstance() = instance
    }
}
