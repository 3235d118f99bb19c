/*
 * Main menu screen: builds a two-column grid of four options, fills a three-column list of
 * recommended apps from AppRepository, and shows a banner ad at the top or bottom. Taps arrive
 * through onOptionSelected. Position 3 navigates straight to the app store, while the other
 * positions first go through a storage-and-camera permission request; openOption holds the
 * navigation or gallery launch for positions 0 to 2. Views are looked up through findCachedView,
 * whose cache is emptied in onDestroyView, and the ad and repository callback are released in
 * onDestroy.
 */
package com.obnorio.birthdaywishesintamil.start.controller

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.crashlytics.android.Crashlytics
import com.obnorio.base.apps.data.model.App
import com.obnorio.base.apps.data.repository.AppRepository
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.util.ImageFileStore
import com.obnorio.birthdaywishesintamil.option.model.Option
import com.obnorio.birthdaywishesintamil.option.adapter.OptionAdapter
import com.obnorio.birthdaywishesintamil.option.adapter.OptionSelectListener
import com.obnorio.birthdaywishesintamil.gallery.controller.GalleryActivity
import com.appcore.base.ads.manager.BannerAdManager
import com.obnorio.base.apps.adapter.AppAdapter
import com.appcore.base.config.AdConfig
import com.appcore.base.extension.showToast
import com.master.permissionhelper.PermissionHelper
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

class MainFragment : Fragment(), OptionSelectListener {
    private var optionAdapter: OptionAdapter? = null
    private lateinit var appRepo: AppRepository
    /**
     * Read by showApps, which dereferences it with !!, so showApps must only run once apps holds a
     * list; as a field it outlives the fragment's view.
     */
    internal var apps: CopyOnWriteArrayList<App>? = null
    /**
     * Created anew on each tap of a non-app option; until then onRequestPermissionsResult has
     * nothing to forward to.
     */
    private var permissionHelper: PermissionHelper? = null
    /**
     * Created once per fragment instance in loadBannerAd and reused across view recreations until
     * onDestroy releases it.
     */
    private var bannerAd: BannerAdManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null) {
            // appRepo is lateinit and set only here, so its uses in onViewCreated and onDestroy
            // rely on activity being present at onCreate.
            appRepo = AppRepository(activity!!.application)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //options
        if (activity != null) {
            val listOption: RecyclerView = findCachedView(ResourceIds.id.listOption) as RecyclerView
            listOption.setHasFixedSize(true)
            // Two columns, so the four options below lay out as two rows of two.
            val layoutManager = GridLayoutManager(activity, 2)
            val view: RecyclerView =
                findCachedView(ResourceIds.id.listOption) as RecyclerView
            view.layoutManager = layoutManager
            // The positions handled by onOptionSelected and openOption line up with this order (0
            // frames, 1 greetings, 2 saved images, 3 apps), so reordering here needs matching
            // changes there.
            val optionData = ArrayList<Option>()
            optionData.add(
                Option(
                    getString(R.string.photo_frames),
                    "option0",
                    ContextCompat.getColor(
                        activity!!,
                        R.color.option0
                    )
                )
            )
            optionData.add(
                Option(
                    getString(R.string.greetings),
                    "option1",
                    ContextCompat.getColor(
                        activity!!,
                        R.color.option1
                    )
                )
            )
            optionData.add(
                Option(
                    getString(R.string.saved),
                    "option2",
                    ContextCompat.getColor(
                        activity!!,
                        R.color.option2
                    )
                )
            )
            optionData.add(
                Option(
                    getString(R.string.apps),
                    "option3",
                    ContextCompat.getColor(
                        activity!!,
                        R.color.option3
                    )
                )
            )
            optionAdapter = OptionAdapter(
                this,
                optionData
            )
            val oView: RecyclerView =
                findCachedView(ResourceIds.id.listOption) as RecyclerView
            oView.adapter = optionAdapter


            //apps
            if (apps.isNullOrEmpty()) {
                appRepo.setCallback(AppListCallback(this))
                //query apps
                appRepo.loadApps(3)
            } else {
                showApps()
            }

            //banner
            loadBannerAd()
        }
    }

    internal fun showApps() {
        try {
            // These guards turn a late call into a no-op, instead of touching a finishing activity
            // or a layout without listApps.
            if (activity == null || activity!!.isDestroyed || activity!!.isFinishing || findCachedView(ResourceIds.id.listApps) == null) {
                return
            }
            val tile: TextView =
                findCachedView(ResourceIds.id.appsTitle) as TextView
            // Joins the two labels as "title (sponsored)", the same pattern used for the app store
            // action-bar title.
            val tileText = "${getString(R.string.recommended_apps)} (${getString(R.string.sponsored)})"
            tile.text = tileText

            val appAdapter = AppAdapter(activity!!, 0, apps!!)
            val listApps: RecyclerView =
                findCachedView(ResourceIds.id.listApps) as RecyclerView
            if (listApps.visibility != View.VISIBLE) {
                listApps.visibility = View.VISIBLE
            }
            listApps.setHasFixedSize(true)
            // Nested scrolling is off so the grid scrolls with its parent rather than on its own.
            listApps.isNestedScrollingEnabled = false
            val gridLayoutManager = GridLayoutManager(activity!!, 3)
            listApps.layoutManager = gridLayoutManager
            listApps.adapter = appAdapter
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    private fun loadBannerAd() {
        // A banner position of 1 puts the ad in adTop; any other value, such as 0 or 2, uses
        // adBottom.
        val adView: FrameLayout? = if (AdConfig.instance.getBannerPosition() != 1) {
            findCachedView(ResourceIds.id.adBottom) as FrameLayout?
        } else {
            findCachedView(ResourceIds.id.adTop) as FrameLayout?
        }

        // The first call creates, configures and loads the ad; later calls, after the view was
        // recreated, only show the existing ad in the new container.
        if (bannerAd == null) {
            bannerAd = BannerAdManager(activity!!, 30)
            // The main-screen ad unit id is registered under key 0 before load runs.
            bannerAd?.bannerMap()?.put(0, getString(R.string.admob_banner_main))
            bannerAd?.let {
                it.load()
                it.show(adView!!)
            }
        } else {
            bannerAd?.let {
                it.show(adView)
            }
        }
    }

    override fun onOptionSelected(optionPosition: Int) {
        try {
            // Position 3 skips the permission request and opens the app store directly, clearing
            // the main-screen flag; every other position goes through requestPermissions first.
            if (optionPosition != 3)
                requestPermissions(optionPosition)
            else {
                findNavController().navigate(R.id.action_mainFragment_to_appStoreFragment)
                (activity as MainActivity).supportActionBar?.title = "${getString(R.string.more_apps)} (${getString(R.string.sponsored)})"
                (activity as MainActivity).setOnMainScreen(false)
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    /**
     * Positions 0 and 1 both open the frames screen and differ only in the mode argument and
     * title; 2 opens saved images; any other value does nothing. For 2, onOptionOpened is reported
     * only once GalleryActivity is launched.
     */
    internal fun openOption(optionPosition: Int) {
        try {
            if (activity === null) return
            when (optionPosition) {
                0 -> {
                    (activity as MainActivity).onOptionOpened()
                    (activity as MainActivity).setOnMainScreen(false)
                    val bundle = Bundle()
                    bundle.putInt("mode", 0)
                    findNavController().navigate(R.id.action_mainFragment_to_framesFragment, bundle)
                    (activity as MainActivity).supportActionBar?.title = getString(R.string.frames)
                }
                1 -> {
                    (activity as MainActivity).onOptionOpened()
                    (activity as MainActivity).setOnMainScreen(false)
                    val bundle = Bundle()
                    bundle.putInt("mode", 1)
                    findNavController().navigate(R.id.action_mainFragment_to_framesFragment, bundle)
                    (activity as MainActivity).supportActionBar?.title = getString(R.string.greetings)
                }
                2 -> {
                    // Saved images are looked up in the app-name folder under the public Pictures
                    // directory.
                    val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name))
                    if (dir.exists() && dir.listFiles().isNotEmpty()) {
                        // Only the first plain file is used: subdirectories are skipped, and the
                        // loop breaks after that file whether or not an id was found. For example,
                        // with [sub/, a.jpg, b.jpg] only a.jpg is checked.
                        for (file in dir.listFiles()) {
                            if (!file.isDirectory) {
                                // The returned value is handed to GalleryActivity as the "data"
                                // extra; a null result opens nothing and shows no toast.
                                val bucketId = ImageFileStore.getImageId(activity!!.contentResolver, file.absolutePath)
                                bucketId?.let {
                                    val intent = Intent(activity, GalleryActivity::class.java)
                                    intent.putExtra("data", it)
                                    startActivity(intent)

                                    (activity as MainActivity).onOptionOpened()
                                }
                                break
                            }
                        }
                    } else {
                        showToast(activity!!, R.string.no_image)
                    }
                }
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    private fun requestPermissions(optionPosition: Int) {
        // WRITE_EXTERNAL_STORAGE and CAMERA are requested together under request code 100, and the
        // chosen position travels in StoragePermissionCallback.
        permissionHelper = PermissionHelper(
            this,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ), 100
        )
        permissionHelper?.request(StoragePermissionCallback(this, optionPosition))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the helper that issued the request.
        if (permissionHelper != null) {
            permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Maps a resource id to its view in the current layout. It is cleared in onDestroyView, so
     * views of a destroyed layout are not handed out afterwards.
     */
    private var viewCache: HashMap<Int, View?>? = null
    override fun onDestroyView() {
        (findCachedView(ResourceIds.id.adTop) as FrameLayout?)?.removeAllViews()
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDestroy() {
        bannerAd?.destroy()
        bannerAd = null
        // Detaching the callback keeps later repository results from reaching this destroyed
        // fragment.
        appRepo.setCallback(null)
        super.onDestroy()
    }

    fun findCachedView(resourceId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![resourceId]
        // A stored null counts as a miss, so absent views are looked up again on every call.
        if (cachedView == null) {
            // Without a fragment view nothing is looked up or cached, and null is returned.
            val fragmentView = view ?: return null
            cachedView = fragmentView.findViewById(resourceId)
            viewCache!![resourceId] = cachedView
        }
        return cachedView
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

}
