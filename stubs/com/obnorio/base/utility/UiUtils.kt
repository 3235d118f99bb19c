// Stand-in for the maker's UI utility library, written from its callers in this app.
package com.obnorio.base.utility

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

object UiUtils {

    /** False for a missing, finishing or destroyed activity. */
    fun isContextValid(context: Context?): Boolean = when (context) {
        null -> false
        is Activity -> !context.isFinishing && !context.isDestroyed
        else -> true
    }

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /** Trims an image address; one without a scheme that is not a file path is taken as http. */
    fun formatUrl(url: String?): String {
        val address = url?.trim() ?: ""
        return if (address.isEmpty() || address.startsWith("/") || address.contains("://")) address else "http://$address"
    }

    /** s == 1 names a local drawable; anything else is an address. */
    fun resolveImage(context: Context, s: Int, url: String): Any =
        if (s == 1) getResourceId(context, url) else formatUrl(url)

    fun getResourceId(context: Context, name: String?): Int =
        context.resources.getIdentifier(name ?: "", "drawable", context.packageName)

    /** The string resource of that name, or the name itself when there is none. */
    fun getText(context: Context, name: String?): String {
        val id = context.resources.getIdentifier(name ?: "", "string", context.packageName)
        return if (id != 0) context.getString(id) else name ?: ""
    }

    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    fun hideKeyboard(activity: Activity, view: View?) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow((view ?: activity.window.decorView).windowToken, 0)
    }

    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Opens the page whose address the string setting page_<key> holds. */
    fun openPage(activity: Activity, key: String, title: String) {
        view(activity, getText(activity, "page_$key"))
    }

    fun openStorePage(activity: Activity, packageName: String) {
        if (!view(activity, "market://details?id=$packageName"))
            view(activity, "https://play.google.com/store/apps/details?id=$packageName")
    }

    private fun view(activity: Activity, address: String): Boolean = try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    fun canShowAds(context: Context): Boolean = isNetworkAvailable(context)

    fun isLowRamDevice(activity: Activity?): Boolean {
        val manager = activity?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        return manager?.isLowRamDevice == true
    }

    fun showToast(context: Context, text: String, duration: Int) {
        Toast.makeText(context, text, if (duration == Toast.LENGTH_SHORT) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
    }
}
