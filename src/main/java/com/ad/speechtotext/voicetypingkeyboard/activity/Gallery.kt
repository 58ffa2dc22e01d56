package com.ad.speechtotext.voicetypingkeyboard.activity

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ad.speechtotext.voicetypingkeyboard.dialogs.editPrefs

/**
 * Opens the system's image picker at once. A picked image becomes the keyboard's background: its
 * URI is saved for the next start and sent to a running keyboard. Either way the screen closes.
 */
class Gallery : AppCompatActivity() {
    private val PICK_IMAGE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && uri != null) {
            getSharedPreferences("keyboardbackground", MODE_PRIVATE).editPrefs { putString("uri", uri.toString()) }
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("sending_uri").putExtra("uri", uri.toString()))
        }
        finish()
    }
}
