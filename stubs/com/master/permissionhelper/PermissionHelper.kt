// Stand-in for the permission helper library: asks for runtime permissions through the activity
// or fragment it is given and reports the answer to its callback.
package com.master.permissionhelper

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

/**
 * Asks the fragment or activity for missing permissions; the forwarded result reaches the callback
 * as all granted, else any granted ones, then denied, or denied by the system when no denied one
 * needs a rationale.
 */
class PermissionHelper private constructor(
    private val activity: Activity?,
    private val fragment: Fragment?,
    private val permissions: Array<String>,
    private val requestCode: Int
) {
    constructor(activity: Activity, permissions: Array<String>, requestCode: Int) : this(activity, null, permissions, requestCode)
    constructor(fragment: Fragment, permissions: Array<String>, requestCode: Int) : this(null, fragment, permissions, requestCode)

    private var callback: PermissionCallback? = null

    interface PermissionCallback {
        fun onPermissionGranted()
        fun onIndividualPermissionGranted(grantedPermission: Array<String>)
        fun onPermissionDenied()
        fun onPermissionDeniedBySystem()
    }

    private fun host(): Activity? = activity ?: fragment?.activity

    /** Calls back at once when every permission is held, else asks for the missing ones. */
    fun request(callback: PermissionCallback?) {
        this.callback = callback
        val host = host() ?: return
        val missing = permissions.filter { ContextCompat.checkSelfPermission(host, it) != PackageManager.PERMISSION_GRANTED }
        when {
            missing.isEmpty() -> callback?.onPermissionGranted()
            fragment != null -> fragment.requestPermissions(missing.toTypedArray(), requestCode)
            else -> ActivityCompat.requestPermissions(host, missing.toTypedArray(), requestCode)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != this.requestCode) return
        val granted = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }
        val host = host()
        when {
            permissions.isNotEmpty() && granted.size == permissions.size -> callback?.onPermissionGranted()
            host != null && permissions.filter { it !in granted }.none { ActivityCompat.shouldShowRequestPermissionRationale(host, it) } -> {
                if (granted.isNotEmpty()) callback?.onIndividualPermissionGranted(granted.toTypedArray())
                callback?.onPermissionDeniedBySystem()
            }
            else -> {
                if (granted.isNotEmpty()) callback?.onIndividualPermissionGranted(granted.toTypedArray())
                callback?.onPermissionDenied()
            }
        }
    }
}
