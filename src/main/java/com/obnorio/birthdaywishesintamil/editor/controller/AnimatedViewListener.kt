package com.obnorio.birthdaywishesintamil.editor.controller

import c.c.a.r

/**
 * a() and d() pass true to b() and advance the tutorial from position. c() passes false and does
 * not advance it.
 */
class AnimatedViewListener(private val activity: EditorActivity, private val position: Int) : r.Listener() {
    override fun a(view: r) {
        view.b(true)
        activity.advanceTutorial(position)
    }

    override fun d(view: r) {
        view.b(true)
        activity.advanceTutorial(position)
    }

    override fun c(view: r) {
        view.b(false)
    }
}
