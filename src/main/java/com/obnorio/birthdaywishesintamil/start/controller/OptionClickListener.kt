package com.obnorio.birthdaywishesintamil.start.controller

import android.view.View
import com.obnorio.birthdaywishesintamil.Asset

//asset item clicked
class OptionClickListener internal constructor(
    private val holder: FrameAssetAdapter.AssetHolder,
    private val item: Asset,
    private val position: Int
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // An item.s of 1 goes to openEditor, which takes no position; every other value goes to
        // openAsset with the position.
        if (item.s != 1)
            holder.adapter.getFragment().openAsset(item, position)
        else
            holder.adapter.getFragment().openEditor(item)
    }

}
