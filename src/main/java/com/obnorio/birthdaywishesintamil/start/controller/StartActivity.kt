/*
 * Shows the first-run agreement screen, whose text carries clickable privacy and terms spans, and
 * moves on to MainActivity when start is called. start clears the first-run flag and schedules the
 * analytics job before launching MainActivity and finishing, so back does not return here. Leaving
 * with back takes two presses, tracked by exitPending.
 */
package com.obnorio.birthdaywishesintamil.start.controller

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.obnorio.base.apps.task.AnalyticsWorker
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.appcore.base.config.ConfigStore
import com.appcore.base.extension.showToast
import java.util.HashMap

class StartActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        setupAgreeText()
    }

    private fun setupAgreeText() {
        val agree = SpannableString(getString(R.string.agree))
        // The span bounds are fixed character positions in the agree string, so editing that text
        // in any translation means updating 44–58 and 63–80 to match.
        agree.setSpan(PrivacySpan(this), 44, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        agree.setSpan(TermsSpan(this), 63, 80, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        (findCachedView(ResourceIds.id.textAgree) as TextView).text = agree
        (findCachedView(ResourceIds.id.textAgree) as TextView).movementMethod = LinkMovementMethod.getInstance()
        (findCachedView(ResourceIds.id.textAgree) as TextView).highlightColor = Color.TRANSPARENT
    }

    fun start(view: View) {
        ConfigStore.instance.setFirstRun(false)
        //schedule analytics job
        AnalyticsWorker.schedule(this, "job_analytics")
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(resourceId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss and is looked up again.
        var view: View? = viewCache!![resourceId]
        if (view == null) {
            view = findViewById<View>(resourceId)
            viewCache!![resourceId] = view
        }
        return view
    }

    var exitPending = false
    override fun onBackPressed() {
        if (exitPending) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            // The first press only sets exitPending and posts ExitResetRunnable for 2000 ms; a
            // press while it is still set finishes with RESULT_OK.
            exitPending = true
            showToast(this, R.string.press_again_to_exit)
            Handler().postDelayed(ExitResetRunnable(this), 2000)
        }
    }

}
