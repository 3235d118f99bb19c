/*
 * Lets the user crop, flip and rotate one image and returns the result to the caller as a Uri in a
 * "data" extra. onCreate takes the source Uri from saved state or the launching intent, configures
 * the CropImageView and fills a horizontal option list whose clicks arrive in onOptionClick. The
 * "done" option asks for an async crop. onCropImageComplete then either returns the original Uri
 * or passes the bitmap to SaveTask, which writes a file off the main thread and calls
 * finishWithResult with that file's Uri. A banner ad is fetched in onCreate, shown in onStart and
 * torn down in finishWithResult and onDestroy.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.crashlytics.android.Crashlytics
import com.obnorio.birthdaywishesintamil.App
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.option.adapter.OptionListener
import com.obnorio.birthdaywishesintamil.option.adapter.OptionsAdapter
import com.obnorio.birthdaywishesintamil.option.model.CropOption
import com.obnorio.birthdaywishesintamil.util.ImageFileStore
import com.obnorio.base.utility.UiUtils
import com.theartofdev.edmodo.cropper.CropImageView
import com.appcore.base.ads.manager.BannerAdManager
import com.appcore.base.extension.showToast

import java.io.File

class CropActivity : AppCompatActivity(), OptionListener, CropImageView.OnCropImageCompleteListener {
    /**
     * Source image; it is also the result returned when the crop yields no bitmap, and it is saved
     * in onSaveInstanceState so it survives recreation.
     */
    private var imageUri: Uri? = null
    private var optionsAdapter: OptionsAdapter? = null
    private var adLoader: BannerAdManager? = null

    /**
     * Pairs R.array.crop_id with R.array.crop_name by index, using each id both as the option id
     * and as the third argument. crop_name needs at least as many entries as crop_id, or labels[i]
     * throws ArrayIndexOutOfBoundsException.
     */
    private fun createCropOptions(): ArrayList<CropOption> {
        val list = ArrayList<CropOption>()
        val ids = resources.getStringArray(R.array.crop_id)
        val labels = resources.getStringArray(R.array.crop_name)
        var i = 0
        for (id in ids) {
            val label = labels[i]
            list.add(CropOption(id, label, id))
            i++
        }
        return list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is checked first, so a recreated activity keeps the Uri it started with.
        if (savedInstanceState != null)
            imageUri = savedInstanceState.getParcelable("data")
        else
            imageUri = intent.getParcelableExtra("data")
        // With no Uri there is nothing to crop, so the activity finishes before any layout or ad
        // work is done.
        if (imageUri == null) {
            finish()
            return
        }
        UiUtils.setStatusBarColor(this, Color.BLACK)
        setContentView(R.layout.activity_crop)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.crop))

        // The image loads asynchronously; setShowProgressBar lets the view show its own progress
        // while it loads.
        findViewById<CropImageView>(ResourceIds.id.cropImageView).setImageUriAsync(imageUri)
        findViewById<CropImageView>(ResourceIds.id.cropImageView).setGuidelines(CropImageView.Guidelines.ON)
        findViewById<CropImageView>(ResourceIds.id.cropImageView).setCropShape(CropImageView.CropShape.RECTANGLE)
        findViewById<CropImageView>(ResourceIds.id.cropImageView).setScaleType(CropImageView.ScaleType.FIT_CENTER)
        findViewById<CropImageView>(ResourceIds.id.cropImageView).setAutoZoomEnabled(true)
        findViewById<CropImageView>(ResourceIds.id.cropImageView).setShowProgressBar(true)
        // This registration routes the result of getCroppedImageAsync back into
        // onCropImageComplete.
        findViewById<CropImageView>(ResourceIds.id.cropImageView).setOnCropImageCompleteListener(this)

        findViewById<RecyclerView>(ResourceIds.id.listOptions).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(ResourceIds.id.listOptions).setHasFixedSize(true)
        // The activity is passed both as the context and as the OptionListener that receives
        // clicks.
        optionsAdapter = OptionsAdapter(this, this, createCropOptions())
        findViewById<RecyclerView>(ResourceIds.id.listOptions).adapter = optionsAdapter

        adLoader = (application as App).getBannerCache(this)
    }

    override fun onStart() {
        super.onStart()
        // This runs each time the activity becomes visible; adLoader is null if onCreate returned
        // early.
        adLoader?.show(findViewById<FrameLayout>(ResourceIds.id.adNative))
    }

    /**
     * When result.bitmap is null, the uncropped imageUri is returned. Otherwise that bitmap is
     * written to a file off the main thread.
     */
    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        // The progress bar stays visible until finishWithResult hides it or SaveTask is cancelled.
        val progressBar = findViewById<ProgressBar>(ResourceIds.id.progressBar)
        progressBar.visibility = View.VISIBLE
        if (result.bitmap == null) {
            finishWithResult(imageUri)
        } else {
            SaveTask().execute(result.bitmap)
        }
    }

    override fun onOptionClick(option: CropOption) {
        // Ids come from R.array.crop_id, and an id not listed here does nothing. "rl" rotates by
        // -90 degrees and "rr" by 90.
        when (option.id) {
            "fh" -> {
                findViewById<CropImageView>(ResourceIds.id.cropImageView).flipImageHorizontally()
            }
            "fv" -> {
                findViewById<CropImageView>(ResourceIds.id.cropImageView).flipImageVertically()
            }
            "rl" -> {
                findViewById<CropImageView>(ResourceIds.id.cropImageView).rotateImage(-90)

            }
            "rr" -> {
                findViewById<CropImageView>(ResourceIds.id.cropImageView).rotateImage(90)

            }
            "done" -> {
                // The cropped bitmap arrives later through onCropImageComplete.
                findViewById<CropImageView>(ResourceIds.id.cropImageView).getCroppedImageAsync()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * When uri is null no result is set, so the caller receives the default RESULT_CANCELED.
     */
    private fun finishWithResult(uri: Uri?) {
        val progressBar = findViewById<ProgressBar>(ResourceIds.id.progressBar)
        progressBar.visibility = View.GONE
        if (uri != null) {
            val intent = Intent()
            intent.putExtra("data", uri)
            setResult(RESULT_OK, intent)
        }
        // The ad views are cleared and the loader destroyed before finishing, so the ad is gone by
        // the time onDestroy runs.
        if (findViewById<FrameLayout>(ResourceIds.id.adNative) != null) {
            val container = findViewById<FrameLayout>(ResourceIds.id.adNative)
            if (container.childCount > 0) {
                container.removeAllViews()
            }
        }
        adLoader?.destroy()
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("data", imageUri)
        super.onSaveInstanceState(outState)
    }

    /**
     * The class is inner so the background result can reach the activity's views and
     * finishWithResult.
     */
    private inner class SaveTask : AsyncTask<Bitmap, Void, File>() {
        override fun doInBackground(vararg bitmaps: Bitmap): File? {
            val bitmap = bitmaps[0]
            return ImageFileStore.saveBitmap(this@CropActivity, bitmap)
        }

        /**
         * A null file shows an error toast and finishes with no result. Exceptions raised while
         * finishing are logged to Crashlytics instead of being rethrown.
         */
        override fun onPostExecute(file: File?) {
            try {
                if (file == null) {
                    showToast(this@CropActivity, R.string.camera_error)
                    finish()
                } else {
                    finishWithResult(Uri.fromFile(file))
                }
            } catch (e: Exception) {
                Crashlytics.logException(e)
            }

        }

        override fun onCancelled() {
            // Views are touched only while the activity is still alive.
            if (!isDestroyed && !isFinishing) {
                val progressBar = findViewById<ProgressBar>(ResourceIds.id.progressBar)
                progressBar?.visibility = View.GONE
            }
        }

    }

    /**
     * This clears the ad container again because finishWithResult may not have run. It also
     * releases the adapter.
     */
    override fun onDestroy() {
        if (findViewById<FrameLayout>(ResourceIds.id.adNative) != null) {
            val container = findViewById<FrameLayout>(ResourceIds.id.adNative)
            if (container.childCount > 0) {
                container.removeAllViews()
            }
        }
        adLoader = null
        optionsAdapter?.release()
        super.onDestroy()
    }

    companion object {
        /**
         * Runs once when the class loads, so vector drawables can be inflated from resources
         * before any layout is set.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
