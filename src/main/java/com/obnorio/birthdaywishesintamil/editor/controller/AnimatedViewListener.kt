package com.obnorio.birthdaywishesintamil.editor.controller

import com.getkeepsafe.taptargetview.TapTargetView

/**
 * onTargetClick() and onOuterCircleClick() pass true to dismiss() and advance the tutorial from
 * position. onTargetCancel() passes false and does not advance it.
 */
class AnimatedViewListener(private val activity: EditorActivity, private val position: Int) : TapTargetView.Listener() {
    override fun onTargetClick(view: TapTargetView) {
        view.dismiss(true)
        activity.clickFirstOption(position)
    }

    override fun onOuterCircleClick(view: TapTargetView) {
        view.dismiss(true)
        activity.clickFirstOption(position)
    }

    override fun onTargetCancel(view: TapTargetView) {
        view.dismiss(false)
    }
}
