package com.obnorio.birthdaywishesintamil.start.controller

import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.R

class StoragePermissionCallback(private val fragment: MainFragment, private val requestCode: Int) : c.f.a.a_2.PermissionCallback {
    override fun a(grantedPermission: Array<String>) {

    }

    override fun a() {}

    override fun b() {
        // Shows the storage-permission message and passes the 2 through unchanged.
        UiUtils.showMessage(fragment.activity!!, fragment.getString(R.string.permission_storage), 2)
    }

    override fun c() {
        // Hands back the request code given at construction so the fragment can open that option.
        fragment.callOpenOption(requestCode)
    }
}
