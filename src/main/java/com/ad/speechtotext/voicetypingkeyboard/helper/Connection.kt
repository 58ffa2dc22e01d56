package com.ad.speechtotext.voicetypingkeyboard.helper

import android.content.Context
import android.net.ConnectivityManager

object Connection {
    /**
     * True while the active network is connected. With no active network it is false.
     */
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
