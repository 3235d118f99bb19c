package com.obnorio.birthdaywishesintamil

import android.content.Context
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Glide, the database and the loaders answer from other threads: idle the main looper until condition holds. */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
    assertTrue("timed out", condition())
}

/** Every dialog fragment attached to the activity from now on, those already gone again included. */
fun FragmentActivity.dialogsShown(): List<DialogFragment> = ArrayList<DialogFragment>().also { shown ->
    supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
            if (f is DialogFragment) shown.add(f)
        }
    }, false)
}
