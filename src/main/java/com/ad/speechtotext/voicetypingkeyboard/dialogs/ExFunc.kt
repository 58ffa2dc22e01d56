/*
 * Extension helpers used by the dialogs: a private shared-preferences file, a batched preference
 * edit, and two ways of leaving the app, for feedback email or the store listing. sendEmail first
 * targets the Gmail compose activity directly, then falls back to a mailto chooser, and shows a
 * toast when no mail client exists.
 */
package com.ad.speechtotext.voicetypingkeyboard.dialogs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.widget.Toast
import com.ad.speechtotext.voicetypingkeyboard.R

fun Context.getMyPreferences(): SharedPreferences {
    return this.getSharedPreferences("mySharedPrefs", Context.MODE_PRIVATE)
}

/**
 * The lambda receives the Editor as its receiver, so callers write putX calls directly. All
 * changes go through one editor and are saved with apply, which writes in the background and
 * reports no failure.
 */
fun SharedPreferences.editPrefs(editor: SharedPreferences.Editor.() -> Unit) {
    val editPrefs = edit()
    editPrefs.editor()
    editPrefs.apply()
}

fun Activity.sendEmail() {
    val emailList = arrayOf("feedback@app.example")
    var subject = "Feed back"
    val app = applicationContext.getString(R.string.app_name)
    // The subject becomes the base text, a space, and the app name.
    subject = "$subject $app"
    val body =
        "Tell us which issues you are facing using ${applicationContext.getString(R.string.app_name)} App?"

    // Any exception from the explicit Gmail launch falls through to the generic mailto path,
    // including the one thrown when Gmail is not installed.
    try {
        val intent = Intent(Intent.ACTION_SEND)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.type = "plain/text"
        intent.setClassName(
            "com.google.android.gm",
            "com.google.android.gm.ComposeActivityGmail"
        )
        intent.putExtra(Intent.EXTRA_EMAIL, emailList)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        startActivity(intent)
    } catch (e: Exception) {
        val intent = Intent(Intent.ACTION_SENDTO) // it's not ACTION_SEND
        intent.data = Uri.parse("mailto:" + emailList[0]) // or just "mailto:" for blank
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        try {
            startActivity(Intent.createChooser(intent, "Send email using..."))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                this,
                "No email clients installed.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

fun Activity.rateUs() {
    // The market scheme opens a store app directly; if no app handles it, the launch throws and a
    // toast is shown instead.
    val uri = Uri.parse("market://details?id=$packageName")
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    try {
        startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show()
    }
}
