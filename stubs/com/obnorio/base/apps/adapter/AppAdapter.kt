// Stand-in for the maker's sponsored-apps list: a row of text per app that opens its store page.
package com.obnorio.base.apps.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.obnorio.base.apps.data.model.App
import com.obnorio.base.utility.UiUtils
import java.util.concurrent.CopyOnWriteArrayList

class AppAdapter(private val activity: Activity, private val style: Int, private val apps: CopyOnWriteArrayList<App>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun getItemCount() = apps.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val app = apps[position]
        (holder.itemView as TextView).text = app.name
        holder.itemView.setOnClickListener { UiUtils.openStorePage(activity, app.packageName) }
    }
}
