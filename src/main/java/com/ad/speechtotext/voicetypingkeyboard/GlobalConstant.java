package com.ad.speechtotext.voicetypingkeyboard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ad.speechtotext.voicetypingkeyboard.ads.InterstitialAdsSingleton;

/**
 * The app's Application. It keeps isForgrounded true while one of the app's own screens is
 * resumed, and loads the app's one interstitial when the app starts.
 */
public class GlobalConstant extends Application implements Application.ActivityLifecycleCallbacks {

    public static boolean isForgrounded = false;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        InterstitialAdsSingleton.getInstance().loadAd(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isForgrounded = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isForgrounded = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
