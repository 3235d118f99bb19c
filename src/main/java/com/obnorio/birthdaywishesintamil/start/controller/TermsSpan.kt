/*
 * Clickable text span that opens the terms page through UiUtils.openPage, using the key "t" and
 * the terms string resource.
 */
package com.obnorio.birthdaywishesintamil.start.controller

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.R

class TermsSpan(private val activity: StartActivity) : ClickableSpan() {
    override fun onClick(v: View) {
        UiUtils.openPage(activity, "t", activity.getString(R.string.terms))
    }

    override fun updateDrawState(ds: TextPaint) {
        // Calling super keeps the default link colour, and the underline is then set on top of it.
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
