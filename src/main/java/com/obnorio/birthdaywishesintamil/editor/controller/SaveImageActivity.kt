/*
 * Shows a saved image file and lets the user share it, set it as wallpaper or view it enlarged,
 * with a banner ad at the bottom. The file comes from the launching intent's "data" extra, or from
 * saved state after recreation, and is written back under the same key. Back first closes the
 * enlarged overlay; after that it returns RESULT_OK with "data" = 0, tears down the banner and
 * finishes.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.appcore.base.ads.manager.BannerAdManager
import com.appcore.base.extension.showToast
import com.appkit.core.view.ActionMenu
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.crashlytics.android.Crashlytics
import com.github.chrisbanes.photoview.PhotoView
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.App
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.util.ImageFileStore
import com.obnorio.birthdaywishesintamil.share.ShareTargets
import java.io.File

class SaveImageActivity : AppCompatActivity() {
    /**
     * Transparent placeholder, shared by both image views, so the area stays blank until Glide has
     * loaded the file.
     */
    private val requestOptions = RequestOptions().placeholder(android.R.color.transparent)

    private var adController: BannerAdManager? = null
    private var imageFile: File? = null
    private var actionMenu: ActionMenu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_image)

        // Restored state takes precedence over the intent, so the file from the first launch is
        // kept across recreation.
        if (savedInstanceState != null) {
            imageFile = savedInstanceState.getSerializable("data") as File
        } else {
            val data = intent.getSerializableExtra("data")

            // finish() does not return, so the setup below still runs, with imageFile left null.
            if (data == null) {
                showToast(this, R.string.invalid_image)
                finish()
            } else {
                imageFile = data as File
            }
        }

        Glide.with(this).load(imageFile).apply(requestOptions).into(findViewById<ImageView>(R.id.imageSave))

        setupActionMenu()

        // Fetched once here and shown into adBottom on every onStart.
        adController = (application as App).getBannerCache(this)
    }

    private fun setupActionMenu() {
        findViewById<FrameLayout>(R.id.layoutAction).removeAllViews()

        actionMenu = ActionMenu(this, findViewById<FrameLayout>(R.id.layoutAction))
        actionMenu!!.show()
    }

    override fun onStart() {
        super.onStart()
        adController?.show(findViewById(R.id.adBottom))
    }

    /**
     * Picks the target from the tapped button's id and returns quietly when no file is set. Any
     * exception from building the URI or starting the share is logged to Crashlytics rather than
     * thrown.
     */
    fun share(view: View) {
        try {
            val imageFile = this.imageFile ?: return

            val uri = ImageFileStore.getUri(this, imageFile)

            when (view.id) {
                R.id.wallpaper -> setWallpaper(uri)
                R.id.whatsapp -> ImageFileStore.shareTo(this, uri, ShareTargets.Packages.whatsapp())
                R.id.facebook -> {
                    // Uses the full Facebook package when it is installed, otherwise the lite
                    // package.
                    val packageName = if (UiUtils.isAppInstalled(this, ShareTargets.Packages.facebook()))
                        ShareTargets.Packages.facebook()
                    else
                        ShareTargets.Packages.facebookLite()
                    ImageFileStore.shareTo(this, uri, packageName)
                }
                R.id.more -> ImageFileStore.shareImage(this, uri)
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    /**
     * Makes the zoomable overlay visible and loads the same file into it; does nothing without a
     * file.
     */
    fun openImage(view: View) {
        if (imageFile != null) {
            if (findViewById<PhotoView>(R.id.imageOverlay).visibility != View.VISIBLE)
                findViewById<PhotoView>(R.id.imageOverlay).visibility = View.VISIBLE

            Glide.with(this).load(imageFile).apply(requestOptions).into(findViewById<PhotoView>(R.id.imageOverlay))
        }
    }

    fun back(view: View) {
        handleBack()
    }

    /**
     * Offers the image through ACTION_ATTACH_DATA in a chooser, granting read permission on the
     * URI so the chosen app can open it; request code 1.
     */
    private fun setWallpaper(uri: Uri) {
        val intent = Intent(Intent.ACTION_ATTACH_DATA)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("jpg", "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val chooser = Intent.createChooser(intent, getString(R.string.set))

        startActivityForResult(chooser, 1)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("data", imageFile)
        super.onSaveInstanceState(outState)
    }

    private fun handleBack() {
        if (findViewById<PhotoView>(R.id.imageOverlay).visibility != View.GONE) {
            findViewById<PhotoView>(R.id.imageOverlay).visibility = View.GONE
        } else {
            val returnIntent = Intent()
            returnIntent.putExtra("data", 0)
            setResult(Activity.RESULT_OK, returnIntent)

            // The null check covers a layout without adBottom; the views are cleared only when
            // some are present.
            if (findViewById<View>(R.id.adBottom) != null && findViewById<ViewGroup>(R.id.adBottom).childCount > 0) {
                findViewById<ViewGroup>(R.id.adBottom).removeAllViews()
            }

            // destroy() is called only on this back path; onDestroy just drops the reference.
            if (adController != null)
                adController!!.destroy()

            finish()
        }
    }

    override fun onBackPressed() {
        handleBack()
    }

    /**
     * Clears the banner views and releases the action menu before the framework teardown.
     */
    override fun onDestroy() {
        if (findViewById<View>(R.id.adBottom) != null && findViewById<ViewGroup>(R.id.adBottom).childCount > 0) {
            findViewById<ViewGroup>(R.id.adBottom).removeAllViews()
        }

        adController = null

        if (actionMenu != null) {
            actionMenu!!.release()
            actionMenu = null
        }

        super.onDestroy()
    }


}
