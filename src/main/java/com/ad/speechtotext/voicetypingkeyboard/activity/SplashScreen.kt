/*
 * Shows a splash screen with a native ad and a shimmer placeholder, and reveals the continue
 * button only after a fixed delay. Tapping the button takes one of two paths. If the launching
 * intent's type is gallery, it schedules a delayed jump to the gallery. Otherwise it picks one of
 * three setup screens from whether this keyboard is enabled and set as the default input method.
 * Both paths then show an interstitial if one has already loaded, and the shimmer animation
 * follows the activity's resume and pause.
 */
package com.ad.speechtotext.voicetypingkeyboard.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.ad.speechtotext.voicetypingkeyboard.R
import com.ad.speechtotext.voicetypingkeyboard.UncachedInputMethodManagerUtils
import com.ad.speechtotext.voicetypingkeyboard.ads.AdsHelper
import com.ad.speechtotext.voicetypingkeyboard.ads.InterstitialAdsSingleton
import com.ad.speechtotext.voicetypingkeyboard.helper.Connection
import com.ad.speechtotext.voicetypingkeyboard.ime.SimpleIME
import com.facebook.shimmer.ShimmerFrameLayout

class SplashScreen : AppCompatActivity() {
    private var mImm: InputMethodManager? = null
    /**
     * Delay in milliseconds (5000, five seconds), used both to reveal the button and again before
     * launching the gallery.
     */
    private val SPLASH_TIME_OUT: Int = 5000

    companion object {
        var isRatingDoneFirstTime = ""
    }

    private var letsGo: Button? = null

    private var mShimmerViewContainer: ShimmerFrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container)
        letsGo = findViewById(R.id.letsGo)
        AdsHelper(this).setNativeAdSplash(findViewById<FrameLayout>(R.id.adFrame))
        // Kept hidden until the delayed callback below makes it visible, so the user cannot
        // continue during the first five seconds.
        letsGo!!.visibility = View.INVISIBLE


        Handler(Looper.myLooper()!!).postDelayed({
            letsGo?.visibility = View.VISIBLE
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            progressBar?.visibility = View.GONE


        }, SPLASH_TIME_OUT.toLong())
        // The shimmer container shows only when a network is available; offline it is set to GONE
        // and takes no layout space.
        if (Connection.isNetworkConnected(this)) {
            mShimmerViewContainer!!.visibility = View.VISIBLE

        } else {
            mShimmerViewContainer!!.visibility = View.GONE

        }

        letsGo?.setOnClickListener {
            // The ignore-case compare also matches "Gallery". A missing extra gives null, and
            // Kotlin's nullable equals returns false for that, so such intents take the setup
            // path.
            if (intent.getStringExtra("type").equals("gallery", true)){
               // One tap is enough: further taps would queue more delayed gallery launches.
               letsGo?.isEnabled = false
               openGallery()
            }else{
                // Fetched here because openSetupScreen reads mImm.
                mImm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                openSetupScreen()
                finish()
            }
           // Reached on both branches, after navigation has been started or scheduled.
           showInterstitial()
        }
    }
    private fun openGallery(){
        // On top of the splash delay, this waits another full SPLASH_TIME_OUT before opening the
        // gallery and closing this screen.
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this@SplashScreen, Gallery::class.java))
            finish()
        }, SPLASH_TIME_OUT.toLong())

    }

    /**
     * If the keyboard is not enabled, this goes to KeyboardSettingScreen. If it is enabled but not
     * the default, it goes to KeyboardEnableScreen. If it is enabled and the default, it goes to
     * DoneDisableScreen.
     */
    private fun openSetupScreen() {
        if (UncachedInputMethodManagerUtils.isThisImeEnabled(this, mImm)) {
            if (isDefaultInputMethod()) {
                startActivity(Intent(this, DoneDisableScreen::class.java))
            } else startActivity(Intent(this, KeyboardEnableScreen::class.java))
        } else startActivity(Intent(this, KeyboardSettingScreen::class.java))

    }

    override fun onResume() {
        super.onResume()
        mShimmerViewContainer!!.startShimmerAnimation()
    }

    override fun onPause() {
        mShimmerViewContainer!!.stopShimmerAnimation()
        super.onPause()
    }
    private fun showInterstitial(){
        // Only an ad that has already loaded is shown; otherwise nothing more happens on the tap.
        if (InterstitialAdsSingleton.getInstance().ad.isLoaded){
            InterstitialAdsSingleton.getInstance().ad.show()
        }
    }
}

/**
 * Parses the flattened component name stored in the secure default-input-method setting and
 * compares it with this app's SimpleIME component. A value that cannot be parsed gives null, which
 * never equals the built component, so the result is false.
 */
fun Context.isDefaultInputMethod(): Boolean {
    val defaultIme = ComponentName.unflattenFromString(
        Settings.Secure.getString(
            this.contentResolver,
            Settings.Secure.DEFAULT_INPUT_METHOD
        )
    )
    return ComponentName(this,
        SimpleIME::class.java) == defaultIme

}
