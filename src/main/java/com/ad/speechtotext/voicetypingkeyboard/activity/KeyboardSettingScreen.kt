package com.ad.speechtotext.voicetypingkeyboard.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.ad.speechtotext.voicetypingkeyboard.R
import com.ad.speechtotext.voicetypingkeyboard.UncachedInputMethodManagerUtils

/**
 * First setup step: the button opens the system's input-method settings, where the keyboard is
 * enabled. Back here with the keyboard enabled, the next step opens.
 */
class KeyboardSettingScreen : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keyboard_setting)
        findViewById<Button>(R.id.setupButton).setOnClickListener {
            startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
        }
    }

    override fun onResume() {
        super.onResume()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (UncachedInputMethodManagerUtils.isThisImeEnabled(this, imm)) {
            startActivity(Intent(this, KeyboardEnableScreen::class.java))
            finish()
        }
    }
}
