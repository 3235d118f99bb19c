/*
 * Forwards a gradient row tap to the adapter's listener with that row's GradientItem, with no
 * category check or exception handling.
 */
package com.obnorio.birthdaywishesintamil.adapter

import android.view.View
import com.obnorio.birthdaywishesintamil.GradientItem

internal class GradientClickListener(private val holder: AssetAdapter.GradientHolder, private val adapter: AssetAdapter, private val gradient: GradientItem) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.listener.onGradientSelected(gradient)
    }
}
