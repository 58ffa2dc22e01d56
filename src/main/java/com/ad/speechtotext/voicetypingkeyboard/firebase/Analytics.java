/*
 * Each call puts the value into a new Bundle under the key "value" and logs it under the given
 * event name, through the FirebaseAnalytics instance taken once at construction.
 */
package com.ad.speechtotext.voicetypingkeyboard.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the app's events to Firebase Analytics, each with one value.
 */
public class Analytics {
    private final FirebaseAnalytics firebaseAnalytics;

    public Analytics(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void sendEventAnalytics(String event, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        firebaseAnalytics.logEvent(event, bundle);
    }
}
