/*
 * Handles the result of a storage permission request. It opens the fragment's option for the
 * stored request code when permission is granted and shows a toast when it is denied.
 */
package com.obnorio.birthdaywishesintamil.start.controller

import com.master.permissionhelper.PermissionHelper
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.R

class StoragePermissionCallback(private val fragment: MainFragment, private val requestCode: Int) : PermissionHelper.PermissionCallback {
    /**
     * Grants of single permissions and denials by the system are ignored, and only the overall
     * grant or denial acts.
     */
    override fun onIndividualPermissionGranted(grantedPermission: Array<String>) {

    }

    override fun onPermissionDeniedBySystem() {}

    override fun onPermissionDenied() {
        UiUtils.showToast(fragment.activity!!, fragment.getString(R.string.permission_storage), 2)
    }

    override fun onPermissionGranted() {
        fragment.openOption(requestCode)
    }
}
