// Stand-in for the maker's sponsored-apps screen: the list that AppRepository gives, which is
// empty here.
package com.obnorio.base.apps.controller

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obnorio.base.apps.adapter.AppAdapter
import com.obnorio.base.apps.data.listener.AppsListener
import com.obnorio.base.apps.data.model.App
import com.obnorio.base.apps.data.repository.AppRepository
import java.util.concurrent.CopyOnWriteArrayList

class AppStoreFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        val repository = AppRepository(activity!!.application)
        repository.setCallback(object : AppsListener() {
            override fun onAppsLoaded(apps: CopyOnWriteArrayList<App>) {
                if (activity != null) list.adapter = AppAdapter(activity!!, 1, apps)
            }
        })
        repository.loadApps(20)
        return list
    }
}
