package com.obnorio.birthdaywishesintamil.asset.controller

import android.support.v7.widget.RecyclerView
import com.obnorio.birthdaywishesintamil.AssetListener
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.adapter.AssetActionListener
import com.obnorio.birthdaywishesintamil.adapter.AssetAdapter

/**
 * AssetFragment's listener: the first result becomes the adapter of its list, each item added
 * later is appended to it. Taps on the items go to the hosting activity.
 */
class AssetLoadListener(private val fragment: AssetFragment) : AssetListener() {

    override fun onAssetsLoaded(assets: ArrayList<Any>) {
        val view = fragment.view ?: return
        val adapter = AssetAdapter(fragment, fragment.activity as AssetActionListener, fragment.getCategory()!!, assets)
        fragment.adapter = adapter
        view.findViewById<RecyclerView>(R.id.listAsset).adapter = adapter
    }

    override fun onAssetAdded(asset: Any) {
        fragment.adapter?.addItem(asset)
    }
}
