/*
 * A rating dialog that chooses between a store review and a feedback email based on the stars
 * picked. The class listens to its own rating bar: onRatingChanged sets isRateUs and relabels the
 * submit button, and the submit handler reads that flag. createRateUsDialog must run first,
 * because it creates the views the listener updates. With closeApp, "not now" and a high-rating
 * submit both finish every activity in the task.
 */
package com.ad.speechtotext.voicetypingkeyboard.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.ad.speechtotext.voicetypingkeyboard.R
import com.ad.speechtotext.voicetypingkeyboard.activity.SplashScreen
import me.zhanghai.android.materialratingbar.MaterialRatingBar

class RateDialogNew(var context: Activity) : MaterialRatingBar.OnRatingChangeListener {
    /**
     * Stays false until a rating above four arrives, so submitting without touching the bar sends
     * an email.
     */
    private var isRateUs = false
    private var dialog: Dialog? = null
    private var rateTxt: TextView? = null
    private var notNowButton: TextView? = null
    private var submitRatingBtn: TextView? = null
    private var rating: MaterialRatingBar? = null

    fun createRateUsDialog(closeApp: Boolean = false) {
        // send email or open play store (handle from there)
        dialog = Dialog(context)
        dialog!!.setContentView(R.layout.custom_ratebar)
        dialog!!.setCancelable(true)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        submitRatingBtn = dialog!!.findViewById<TextView>(R.id.submitRating)
        notNowButton = dialog!!.findViewById<TextView>(R.id.notNowButton)
        rating = dialog!!.findViewById<MaterialRatingBar>(R.id.pdfRatingBar)
        rateTxt = dialog!!.findViewById<TextView>(R.id.rateMsgText)
        rating?.onRatingChangeListener = this
        // This overrides the earlier setCancelable(true), so the back key and outside taps do not
        // close the dialog; only its buttons do.
        dialog?.setCancelable(false)
        notNowButton!!.setOnClickListener {
            if (closeApp) {
                dialog?.dismiss()
                context.finishAffinity()
            } else dialog!!.dismiss()
        }
        submitRatingBtn!!.setOnClickListener {
            if (closeApp) {
                // With closeApp, a high rating opens the store and finishes the task without
                // dismissing. A low rating sends an email and dismisses, which leaves the app
                // open.
                if (isRateUs) {
                    context.rateUs()
                    context.finishAffinity()

                } else {
                    context.sendEmail()
                    dialog!!.dismiss()
                }
            } else {
                if (isRateUs) {
                    context.rateUs()
                } else {
                    context.sendEmail()
                }
                dialog?.dismiss()
            }
            // Saved after either choice, under the key held in SplashScreen.isRatingDoneFirstTime.
            context.getMyPreferences().editPrefs {
                putBoolean(SplashScreen.isRatingDoneFirstTime, true)
            }
        }
        dialog!!.show()
    }

    override fun onRatingChanged(ratingBar: MaterialRatingBar?, rating: Float) {
        // toInt truncates the rating, so 4.5 stars becomes 4 and stays on the feedback path; only
        // a full 5 chooses the store.
        if (rating.toInt() <= 4) {
            isRateUs = false
            submitRatingBtn?.text = "Feedback"
            rateTxt?.visibility = View.GONE
        } else {
            isRateUs = true
            rateTxt?.visibility = View.VISIBLE
            submitRatingBtn?.text = "Continue"
        }
    }

}
