/*
 * Shows device images in a three-column paged grid and runs in one of two modes, chosen by the
 * long "data" extra. With 0 it is a picker: a title dropdown lists image buckets, choosing one
 * reloads the grid, and a tapped image is sent back to the caller as a file Uri result. With any
 * other value it shows only that bucket under the saved title, opens SaveImageActivity on a tap
 * and may show an interstitial ad. Each grid load builds a new PagedList that fetches on one
 * shared pool of three threads and notifies on the main thread. onDestroy shuts that pool down.
 * The banner comes from the App cache and is placed in onStart.
 */
package com.obnorio.birthdaywishesintamil.gallery.controller

import android.app.Activity
import android.arch.paging.PagedList
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.obnorio.birthdaywishesintamil.App
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.editor.controller.SaveImageActivity
import com.obnorio.birthdaywishesintamil.media.adapter.BucketAdapter
import com.obnorio.birthdaywishesintamil.media.adapter.BucketSelectListener
import com.obnorio.birthdaywishesintamil.media.adapter.GalleryAdapter
import com.obnorio.birthdaywishesintamil.media.loader.ImageListLoader
import com.obnorio.birthdaywishesintamil.gallery.ImageBucket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.appcore.base.ads.manager.BannerAdManager
import com.appcore.base.ads.manager.InterstitialAdManager
import com.appcore.base.config.ConfigStore
import com.appcore.base.extension.showToast
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class GalleryActivity : AppCompatActivity(), BucketSelectListener {

    private var imageAdapter: GalleryAdapter? = null
    private var bucketAdapter: BucketAdapter? = null
    /**
     * Starts at 0, the same id the all-images entry uses, so picking that entry first does not
     * reload the grid that onCreate already filled.
     */
    private var selectedBucketId = 0L
    /**
     * Decides the mode everywhere in this class; 0 means picker mode.
     */
    private var savedBucketId = 0L

    // Ad related
    private var adBanner: BannerAdManager? = null
    /**
     * Only created in saved mode, so in picker mode it stays null.
     */
    private var interstitialAd: InterstitialAdManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)

        val toolbar = findViewById<Toolbar>(ResourceIds.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<RecyclerView>(ResourceIds.id.listImage).setHasFixedSize(true)
        findViewById<RecyclerView>(ResourceIds.id.listImage).layoutManager = GridLayoutManager(this, 3)

        // Initialize adapters
        savedBucketId = intent.getLongExtra("data", 0)
        imageAdapter = GalleryAdapter(this)
        findViewById<RecyclerView>(ResourceIds.id.listImage).adapter = imageAdapter

        // In picker mode both the grid and the bucket list load; the grid starts with the
        // all-images source through the default bucket id.
        if (savedBucketId == 0L) {
            supportActionBar?.title = ""

            // Load images and image buckets
            loadImages()
            loadBuckets()

        } else {

            // The title that opens the dropdown is hidden, and no bucket adapter is ever set in
            // this mode.
            findViewById<TextView>(ResourceIds.id.textTitle).visibility = View.GONE
            supportActionBar?.title = getString(R.string.saved)

            loadImages(savedBucketId)
            // The interstitial is only loaded here because maybeShowInterstitial is only reached
            // from the saved-mode branch of onImagePicked.
            loadInterstitial()
        }

        // The banner is only fetched here; onStart places it in the adTop container.
        adBanner = (application as App).getBannerCache(this)
    }

    override fun onStart() {
        super.onStart()
        adBanner?.show(findViewById<FrameLayout>(ResourceIds.id.adTop))
    }

    // Load interstitial ad
    private fun loadInterstitial() {
        interstitialAd = InterstitialAdManager(this).also { ad ->
            ad.adMap().put(0, getString(R.string.admob_inter_other))
            // onDestroy clears this listener before it destroys the ad.
            ad.setListener(InterstitialAdListener(ad))
            ad.load()
        }
    }

    // Show the interstitial once the counter reaches 2 and the ad is loaded, else count up
    private fun maybeShowInterstitial() {
        val ad = interstitialAd
        // The count is kept in ConfigStore.instance, not in this activity. Starting at 0, the
        // first two calls raise it to 1 and 2. The third call shows the ad if it has loaded and
        // resets the count to 0. While the ad is not loaded, the count keeps rising, and the next
        // call with a loaded ad shows it.
        if (ConfigStore.instance.getAdCount() >= 2 && ad != null && ad.isLoaded()) {
            ConfigStore.instance.setAdCount(0)
            ad.show()
        } else {
            ConfigStore.instance.setAdCount(ConfigStore.instance.getAdCount() + 1)
        }
    }

    // Executes on the UI thread
    inner class UiThreadExecutor : Executor {
        /**
         * Posting to the main looper means paging callbacks always run later on the UI thread,
         * even when they come from it.
         */
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    // Executes on the background thread
    inner class BackgroundThreadExecutor : Executor {
        /**
         * Up to three page fetches can run at once, shared by every PagedList this activity
         * builds.
         */
        private val executor = Executors.newFixedThreadPool(3)
        override fun execute(command: Runnable) {
            executor.execute(command)
        }

        /**
         * After shutdown no new fetch is accepted, though tasks already queued still run.
         */
        fun shutdown() = executor.shutdown()
    }

    // One fetch pool for every list this screen loads; onDestroy shuts it down
    private val backgroundExecutor = BackgroundThreadExecutor()

    // Asynchronously load images into the container
    private fun loadImages(bucketId: Long = 0L) {
        // Each call makes a new data source and list; submitting it replaces whatever list the
        // adapter showed before.
        val dataSource = ImageListLoader(applicationContext, bucketId)
        val pagedList = PagedList.Builder(dataSource,
                PagedList.Config.Builder().apply {
                    setPageSize(30)
                    setInitialLoadSizeHint(30)
                    setEnablePlaceholders(false)
                }.build())

        // Main thread executor
                .setNotifyExecutor(UiThreadExecutor())
        // Background executor
                .setFetchExecutor(backgroundExecutor)
                .build()

        // Set paged lists
        imageAdapter?.submitList(pagedList)
    }

    // Toggle bucket dropdown
    fun onTitle(view: View) {
        // Any state other than VISIBLE, such as GONE, counts as closed, so the tap opens the list.
        if (findViewById<RecyclerView>(ResourceIds.id.listBucket).visibility != View.VISIBLE) {
            setBucketDropdown(R.drawable.dropup_white, View.VISIBLE)
        } else {
            setBucketDropdown(R.drawable.dropdown_white, View.GONE)
        }
    }

    // Set bucket dropdown
    private fun setBucketDropdown(id: Int, visibility: Int) {
        // The arrow goes in the end slot of the title, pointing up while the list is open and down
        // while it is closed.
        findViewById<TextView>(ResourceIds.id.textTitle)
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0)
        findViewById<RecyclerView>(ResourceIds.id.listBucket).visibility = visibility
    }

    // Asynchronously load image buckets into the container
    private fun loadBuckets() {
        // The coroutine starts on the main thread, so the adapter is attached on the UI thread
        // after the scan finishes.
        GlobalScope.launch(Dispatchers.Main) {
            // The media scan runs on the Default dispatcher so it does not block the UI thread.
            val buckets = async(Dispatchers.Default) { scanBuckets() }.await()
            bucketAdapter = BucketAdapter(this@GalleryActivity, buckets)
            findViewById<RecyclerView>(ResourceIds.id.listBucket).adapter = bucketAdapter
        }
    }

    // Handle bucket selection
    override fun onBucketSelected(bucket: ImageBucket) {
        // Load images based on the item selected
        if (selectedBucketId != bucket.bucketId) {
            // Load images
            selectedBucketId = bucket.bucketId
            // Set title
            findViewById<TextView>(ResourceIds.id.textTitle).text = if (bucket.bucketId == 0L)
                // The all-images entry, with id 0, gets a fixed string instead of its bucket name.
                getString(R.string.all_images) else bucket.bucketName
            loadImages(bucket.bucketId)
        }

        // Close bucket dropdown
        setBucketDropdown(R.drawable.dropdown_white, View.GONE)
    }

    /**
     * Called with the tapped image path; a null or empty path only shows a toast and leaves the
     * screen as it is.
     */
    fun onImagePicked(path: String?) {
        if (path.isNullOrEmpty()) {
            showToast(this, R.string.invalid_image)
            return
        }

        // Return back to caller
        if (savedBucketId == 0L) {
            // The caller receives a file Uri built from the raw path under the "data" key.
            val intent = Intent()
            intent.putExtra("data", Uri.fromFile(File(path)))
            setResult(Activity.RESULT_OK, intent)
            finish()

        } else {
            // Open saved images
            val intent = Intent(this, SaveImageActivity::class.java)
            // Here "data" carries the File itself, as a Serializable extra, not a Uri.
            intent.putExtra("data", File(path))

            // The banner views are removed and the banner destroyed before the next screen starts.
            if (findViewById<FrameLayout>(ResourceIds.id.adTop) != null &&
                    findViewById<FrameLayout>(ResourceIds.id.adTop).childCount > 0) {
                findViewById<FrameLayout>(ResourceIds.id.adTop).removeAllViews()
            }

            // Dispose banner before intent
            adBanner?.destroy()
            startActivity(intent)
            // Runs on every saved-image tap after the new screen is started, so it also advances
            // the shared ad count.
            maybeShowInterstitial()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow finishes this activity rather than navigating to a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back first closes an open bucket dropdown and only leaves the screen when the dropdown
        // is already closed.
        if (findViewById<RecyclerView>(ResourceIds.id.listBucket).visibility != View.VISIBLE) {
            super.onBackPressed()
        } else {
            // Hide bucket list container
            setBucketDropdown(R.drawable.dropdown_white, View.GONE)
        }
    }

    override fun onDestroy() {
        // Teardown mirrors onImagePicked: banner views go first, then the interstitial listener is
        // cleared before destroy, and the fetch pool is shut down last before super.
        if (findViewById<FrameLayout>(ResourceIds.id.adTop) != null &&
                findViewById<FrameLayout>(ResourceIds.id.adTop).childCount > 0) {
            findViewById<FrameLayout>(ResourceIds.id.adTop).removeAllViews()
        }
        adBanner = null

        interstitialAd?.let { ad ->
            ad.setListener(null)
            ad.destroy()
        }
        interstitialAd = null
        backgroundExecutor.shutdown()
        super.onDestroy()
    }
}
