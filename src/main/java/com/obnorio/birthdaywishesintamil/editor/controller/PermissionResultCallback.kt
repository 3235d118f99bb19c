package com.obnorio.birthdaywishesintamil.editor.controller

import com.master.permissionhelper.PermissionHelper
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.option.model.CropOption

class PermissionResultCallback(private val activity: EditorActivity, private val action: Int, private val pendingItem: CropOption?) : PermissionHelper.PermissionCallback {

    /**
     * Runs the action chosen by its code: 0 saves the picture, 2 opens the gallery, 3 the camera. Any
     * other code passes pendingItem to handleOption, or does nothing when it is null.
     */
    override fun onPermissionGranted() {
        when (action) {
            0 -> activity.saveImage()
            2 -> activity.openGallery()
            3 -> activity.openCameraOption()
            else -> if (pendingItem != null)
                activity.handleOption(pendingItem)
        }
    }

    /**
     * Shows the storage permission message. The other two callbacks do nothing.
     */
    override fun onPermissionDenied() {
        UiUtils.showToast(activity, activity.getString(R.string.permission_storage), 2)
    }

    override fun onPermissionDeniedBySystem() {

    }

    override fun onIndividualPermissionGranted(grantedPermission: Array<String>) {

    }
}
