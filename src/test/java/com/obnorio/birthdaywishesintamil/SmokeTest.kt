package com.obnorio.birthdaywishesintamil

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.obnorio.birthdaywishesintamil.start.controller.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun startShowsLinks() {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val text = activity.findViewById<TextView>(ResourceIds.id.textAgree).text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(2, spans.size)
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString())
    }
}
