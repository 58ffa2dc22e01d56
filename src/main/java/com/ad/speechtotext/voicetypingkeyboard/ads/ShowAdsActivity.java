package com.ad.speechtotext.voicetypingkeyboard.ads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Started by the keyboard, which has no activity of its own: shows the interstitial when it is
 * loaded, then closes.
 */
public class ShowAdsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialAd ad = InterstitialAdsSingleton.getInstance().getAd();
        if (ad.isLoaded()) {
            ad.show();
        }
        finish();
    }
}
