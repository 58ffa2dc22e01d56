package com.ad.speechtotext.voicetypingkeyboard.helper

import android.content.Context
import android.os.Handler
import android.view.View

/**
 * Disables a tapped view for a moment, so that a double tap does not act twice.
 */
object Delay {
    private const val DELAY_TIME: Long = 500

    @JvmStatic
    fun addDelay(context: Context, view: View) {
        view.isEnabled = false
        Handler(context.mainLooper).postDelayed({ view.isEnabled = true }, DELAY_TIME)
    }
}
