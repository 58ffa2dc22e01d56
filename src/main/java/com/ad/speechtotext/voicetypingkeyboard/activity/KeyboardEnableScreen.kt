package com.ad.speechtotext.voicetypingkeyboard.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.ad.speechtotext.voicetypingkeyboard.R

/**
 * Second setup step: the button shows the input-method picker, where the keyboard is chosen. The
 * picker is a dialog over this screen, so its choice is read when the screen regains focus.
 */
class KeyboardEnableScreen : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keyboard_enable)
        findViewById<Button>(R.id.setupButton).setOnClickListener {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && isDefaultInputMethod()) {
            startActivity(Intent(this, DoneDisableScreen::class.java))
            finish()
        }
    }
}
