package com.ad.speechtotext.voicetypingkeyboard.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.ad.speechtotext.voicetypingkeyboard.R
import com.ad.speechtotext.voicetypingkeyboard.dialogs.RateDialogNew
import com.ad.speechtotext.voicetypingkeyboard.dialogs.getMyPreferences

/**
 * Last setup step: the keyboard is set up. The button opens the input-method settings, where it
 * can be switched off again. Leaving asks for a rating until one has been submitted.
 */
class DoneDisableScreen : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_done_disable)
        findViewById<Button>(R.id.setupButton).setOnClickListener {
            startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
        }
    }

    override fun onBackPressed() {
        if (getMyPreferences().getBoolean(SplashScreen.isRatingDoneFirstTime, false)) {
            super.onBackPressed()
        } else {
            RateDialogNew(this).createRateUsDialog(true)
        }
    }
}
