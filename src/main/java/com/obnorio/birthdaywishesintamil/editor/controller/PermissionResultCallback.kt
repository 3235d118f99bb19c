package com.obnorio.birthdaywishesintamil.editor.controller

import c.f.a.a_2
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.option.model.CropOption

class PermissionResultCallback(private val activity: EditorActivity, private val action: Int, private val pendingItem: CropOption?) : a_2.PermissionCallback {

    /**
     * Runs the action chosen by its code: 0 opens stickers, 2 the gallery, 3 the camera. Any other
     * code passes pendingItem to handleCropOption, or does nothing when it is null.
     */
    override fun c() {
        when (action) {
            0 -> activity.openSticker()
            2 -> activity.openPhotoGallery()
            3 -> activity.openCamera()
            else -> if (pendingItem != null)
                activity.handleCropOption(pendingItem)
        }
    }

    /**
     * Shows the storage permission message. Both a() overloads do nothing.
     */
    override fun b() {
        UiUtils.showToast(activity, activity.getString(R.string.permission_storage), 2)
    }

    override fun a() {

    }

    override fun a(grantedPermission: Array<String>) {

    }
}
