/*
 * Runnable that sets the activity's exitPending flag back to false when it runs.
 */
package com.obnorio.birthdaywishesintamil.start.controller

class ExitResetRunnable(private val activity: StartActivity) : Runnable {
    override fun run() {
        activity.exitPending = false
    }
}
