/*
 * Builds a greeting image from a background, stickers and text stickers layered on a StickerView;
 * in mode 0 a user photo is also shown in a CollageView. Clicks in the horizontal option list go
 * to handleOption. It swaps asset panels inside layoutOption or starts the gallery, camera, crop,
 * text editor or save screens. onActivityResult routes their results back by request codes 1, 2,
 * 3, 4 and 10. Interstitials pass through showInterstitialOrRun, which checks an ad counter held
 * in ConfigStore. onStart starts the first-option tutorial once an interstitial is ready.
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.provider.MediaStore
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.appcore.base.ads.manager.BannerAdManager
import com.appcore.base.ads.manager.InterstitialAdManager
import com.appcore.base.config.AdConfig
import com.appcore.base.config.ConfigStore
import com.appcore.base.extension.showToast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.crashlytics.android.Crashlytics
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.asset.controller.AssetFragment
import com.obnorio.birthdaywishesintamil.asset.controller.AssetSelectionListener
import com.obnorio.birthdaywishesintamil.adapter.AssetActionListener
import com.obnorio.birthdaywishesintamil.adapter.TabPagerAdapter
import com.obnorio.birthdaywishesintamil.AssetLoader
import com.obnorio.birthdaywishesintamil.Asset
import com.obnorio.birthdaywishesintamil.AssetCategory
import com.obnorio.birthdaywishesintamil.GradientItem
import com.obnorio.birthdaywishesintamil.editor.image.CollageTouchListener
import com.obnorio.birthdaywishesintamil.editor.image.CollageView
import com.obnorio.birthdaywishesintamil.gallery.controller.GalleryActivity
import com.obnorio.birthdaywishesintamil.option.adapter.OptionListener
import com.obnorio.birthdaywishesintamil.option.adapter.OptionsAdapter
import com.obnorio.birthdaywishesintamil.option.model.CropOption
import com.obnorio.birthdaywishesintamil.texteditor.model.TextEditState
import com.obnorio.birthdaywishesintamil.texteditor.render.WishTextGenerator
import com.obnorio.birthdaywishesintamil.util.ImageFileStore
import com.obnorio.stickerview.StickerTextView
import com.obnorio.stickerview.StickerView
import com.master.permissionhelper.PermissionHelper
import java.io.File
import java.util.ArrayList
import java.util.Random

/**
 * The activity is itself the listener for the option adapter, the asset panels, Glide background
 * loads and background touches, so their callbacks all land on the methods below.
 */
@Suppress("DEPRECATION")
class EditorActivity : AppCompatActivity(), AssetActionListener, OptionListener, AssetSelectionListener, RequestListener<Drawable>,
    View.OnTouchListener {

    /**
     * The current image model handed to Glide: a picked Uri, a resolved resource id or an asset's
     * raw value. onActivityResult and the photo dialog use null to mean that mode 0 has no photo
     * yet.
     */
    private var imageData: Any? = null
    /**
     * Set from the launching intent on a fresh start, but not from a restored bundle.
     * onPremiumAssetClick(null) and setBackground(null) reuse whatever is stored here.
     */
    private var selectedAsset: Asset? = null
    private var bannerAd: BannerAdManager? = null
    private var interstitialAd: InterstitialAdManager? = null
    private var gameBannerAd: BannerAdManager? = null
    /**
     * Mode 0 shows the CollageView and asks for a photo. Any other mode hides the collage and
     * turns gallery or crop results into stickers. Mode 1 also switches background names from "fb"
     * to "gb".
     */
    private var mode = 0
    /**
     * The ad-counter threshold that showInterstitialOrRun uses when no option is passed.
     */
    private val defaultOption = 2
    /**
     * Id of the last option handled. It starts empty, so the first click on any option opens its
     * panel instead of toggling it.
     */
    private var lastOptionType: String = ""
    /**
     * Written just before the camera intent starts and read when request 2 returns, so the photo
     * can be handed to CropActivity.
     */
    private var cameraUri: Uri? = null
    private var assetLoader: AssetLoader? = null
    private var permissionHelper: PermissionHelper? = null
    /**
     * Stops onStart from starting a second tutorial while one is on screen. clickFirstOption
     * clears it.
     */
    private var tutorialShown = false
    /**
     * Created while the activity is constructed, so its delayed runnables run on the main thread.
     */
    private val handler = Handler()

    companion object {
        // Runs once when the class is first loaded, before any layout is inflated, so that vector
        // drawables from resources work in compat widgets.
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * Steps in order: read the saved or launching state, set up the option list and the
     * background, build the mode-specific option data, then set up ads and the sticker view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor)

        UiUtils.setStatusBarColor(this, Color.BLACK)

        // The "data" key holds different things on each path. A restored bundle gives the photo
        // model, while the launching intent gives the selected Asset.
        if (savedInstanceState != null) {
            imageData = savedInstanceState.getParcelable("data")
            mode = savedInstanceState.getInt("mode", 0)
        } else {
            selectedAsset = intent.getParcelableExtra("data")
            mode = intent.getIntExtra("mode", 0)
        }

        val optionList = findViewById<RecyclerView>(ResourceIds.id.listOption)
        optionList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(ResourceIds.id.listOption).setHasFixedSize(true)

        // Touches on the background are forwarded to onTouch, which marks the sticker view as
        // touched.
        findViewById<ImageView>(ResourceIds.id.imageBackground).setOnTouchListener(this)
        // May defer the background load until the image view has been measured.
        initBackgroundView(findViewById(ResourceIds.id.imageBackground))

        val optionData: ArrayList<CropOption>
        // In both modes the first entry has the id "item", which handleOption maps to the asset
        // panel. The entries from the background arrays follow it.
        if (mode != 0) {
            findViewById<CollageView>(ResourceIds.id.imageUser).visibility = View.GONE
            optionData = buildOptionList(CropOption("item", getString(R.string.greetings), "option1"),
                R.array.editor_background_id, R.array.editor_background_name)
        } else {
            findViewById<CollageView>(ResourceIds.id.imageUser).setOnTouchListener(CollageTouchListener())
            // This runs before layout, so the collage height is normally 0 here and loadUserImage
            // falls back to its 500 px minimum.
            loadUserImage(imageData)
            optionData = buildOptionList(CropOption("item", getString(R.string.frames), "option0"),
                R.array.editor_background_id, R.array.editor_background_name)
        }


        val optionListAdapter = OptionsAdapter(this, this, optionData)

        findViewById<RecyclerView>(ResourceIds.id.listOption).adapter = optionListAdapter

        initInterstitialAd()

        // Selection is disabled and borders are drawn from the start.
        findViewById<StickerView>(ResourceIds.id.stickerView)!!.setSelectionEnabled(false)
        findViewById<StickerView>(ResourceIds.id.stickerView)!!.setDrawBorder(true)

        // In mode 0 the person must pick a photo first. The dialog cannot be cancelled.
        if (mode == 0) {
            showPhotoDialog()
        }

        // Slot 0 gets the editor banner unit, and loading starts now. onStart later shows the
        // banner in adBottom.
        bannerAd = BannerAdManager(this, 10)
        bannerAd!!.bannerMap()[0] = getString(R.string.admob_banner_editor)
        bannerAd!!.load()
    }

    /**
     * Hides the bottom ad so the overlay is not covered, then adds the horizontal-option tutorial
     * layout to the activity root. A click on the overlay goes to TutorialOverlayClickListener
     * with the same option index.
     */
    private fun showOptionTutorial(option: Int) {


        if (findViewById<FrameLayout>(ResourceIds.id.adBottom).visibility != View.GONE) {
            findViewById<FrameLayout>(ResourceIds.id.adBottom).visibility = View.GONE
        }

        val view = LayoutInflater.from(this).inflate(R.layout.tutorial_horizontal_option,
            findViewById<RelativeLayout>(ResourceIds.id.tutorialHorizontalOption))
        findViewById<FrameLayout>(ResourceIds.id.activityEditor).addView(view)
        findViewById<FrameLayout>(ResourceIds.id.activityEditor).findViewById<RelativeLayout>(R.id.tutorialHorizontalOption)
            .setOnClickListener(TutorialOverlayClickListener(this, option))
    }

    /**
     * Option index 0 uses the full-screen overlay. Any other index spotlights the first row of the
     * option list with a TapTargetView that cannot be cancelled. If that row has no view holder
     * yet, it returns without setting tutorialShown, so a later onStart can try again.
     */
    private fun showListTutorial(option: Int) {
        try {
            if (option == 0) {
                showOptionTutorial(option)
                tutorialShown = true
                return
            }
            if (findViewById<RecyclerView>(ResourceIds.id.listOption) == null
                || findViewById<RecyclerView>(ResourceIds.id.listOption).findViewHolderForAdapterPosition(0) == null)
                return

            val view = findViewById<RecyclerView>(ResourceIds.id.listOption).findViewHolderForAdapterPosition(0)!!.itemView
            if(view != null) {
                val tutorialObj = TapTarget.forView(view, getString(R.string.tutorial_frames), "")
                tutorialObj.cancelable(false)
                tutorialObj.transparentTarget(true)
                TapTargetView.showFor(this, tutorialObj, AnimatedViewListener(this, option))
                tutorialShown = true
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    /**
     * Clicks the first option row in code, which opens its panel through the adapter. It then
     * stores the next tutorial index, for example 0 becomes 1. If the row does not exist, the !!
     * throws and is logged, and the ConfigStore updates are skipped.
     */
    fun clickFirstOption(option: Int) {
        try {
            findViewById<RecyclerView>(ResourceIds.id.listOption)
                .findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            ConfigStore.instance.setAdShown(false)
            ConfigStore.instance.setOptionIndex(option + 1)
            tutorialShown = false
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    fun showTutorialIfReady(){
        try {
            // A height of 0 means the list is not laid out. OptionListPreDrawListener then retries
            // once it is about to draw.
            if (findViewById<RecyclerView>(ResourceIds.id.listOption).height == 0) {
                // Wait until the option list has been laid out
                findViewById<RecyclerView>(ResourceIds.id.listOption).viewTreeObserver.addOnPreDrawListener(
                    OptionListPreDrawListener(this))
            } else {
                // The tutorial variant comes from the index stored in ConfigStore, which
                // clickFirstOption advances.
                showListTutorial(ConfigStore.instance.getOptionIndex())
            }
        }catch (e: Exception){
            Crashlytics.logException(e)
        }
    }

    /**
     * Runs every time the activity returns to the foreground, for example after gallery, camera,
     * text or save screens. It shows the banner, resets the ad counter and hides the loading
     * overlay, which saveImage or showInterstitialOrRun may have left visible.
     */
    override fun onStart() {
        super.onStart()
        if (bannerAd != null)
            bannerAd!!.show(findViewById(ResourceIds.id.adBottom))
        ConfigStore.instance.resetCounter()
        if (findViewById<RelativeLayout>(ResourceIds.id.loading).visibility != View.GONE) {
            findViewById<RelativeLayout>(ResourceIds.id.loading).visibility = View.GONE
        }

        // The tutorial is only offered once an interstitial is ready, and not while one is already
        // showing.
        if (ConfigStore.instance.isInterstitialReady() && !tutorialShown) {
            showTutorialIfReady()
        }


    }

    // What onCreate reads back for a restored instance: the mode, and the user's photo when it is a Uri.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("mode", mode)
        (imageData as? Parcelable)?.let { outState.putParcelable("data", it) }
    }

    /**
     * The editor interstitial unit goes in slot 0. AdCloseCallback receives this activity and
     * handles ad events. onDestroy removes the listener again.
     */
    private fun initInterstitialAd() {
        interstitialAd = InterstitialAdManager(this)
        interstitialAd!!.adMap()[0] = getString(R.string.admob_inter_editor)

        interstitialAd!!.setListener(AdCloseCallback(this))
        interstitialAd!!.load()


    }

    /**
     * Nothing happens without an interstitial. If the counter is below the threshold or the ad is
     * not loaded, the counter is reset and no ad is shown. Otherwise the ad is shown and the
     * counter is set to 0. With the default threshold of 2, a counter of 1 shows nothing, and a
     * counter of 3 with a loaded ad shows it.
     */
    fun showInterstitialOrRun(option: Int = defaultOption, clickFirst: Boolean = false) {
        interstitialAd?.let {
            if (ConfigStore.instance.getAdCount() < option || !it.isLoaded()) {
                ConfigStore.instance.resetCounter()
            } else {
                // When ads are enabled and clickFirst is set, the loading overlay is shown first.
                // HideLoadingRunnable gets the ad, the activity, the threshold and the flag, and
                // runs 500 ms later instead of showing the ad right away.
                if (AdConfig.instance.isEnabled() && clickFirst) {
                    findViewById<RelativeLayout>(ResourceIds.id.loading).visibility = View.VISIBLE
                    handler.postDelayed(HideLoadingRunnable(it, this, option, clickFirst), 500)
                } else
                    it.show()
                ConfigStore.instance.setAdCount(0)
            }
        }
    }

    /**
     * Puts the given option first, then adds one option per entry of the id array. Each of these
     * uses the id as both its id and its third field, and takes the label at the same index. For
     * example, ids [a, b] with labels [A, B] give [option, (a, A, a), (b, B, b)]. The label array
     * must be at least as long as the id array.
     */
    private fun buildOptionList(option: CropOption, arrayId: Int, arrayLabel: Int): ArrayList<CropOption> {
        val optionArray = ArrayList<CropOption>()
        optionArray.add(option)
        val id = resources.getStringArray(arrayId)
        val label = resources.getStringArray(arrayLabel)
        for (x in id.indices) {

            optionArray.add(CropOption(id[x], label[x],id[x]))
        }
        return optionArray
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // The sticker view is resized to the background's intrinsic size, so stickers and the
        // saved image cover the same area as the loaded background.
        findViewById<StickerView>(ResourceIds.id.stickerView).layoutParams.height = resource.intrinsicHeight
        findViewById<StickerView>(ResourceIds.id.stickerView).layoutParams.width = resource.intrinsicWidth
        findViewById<StickerView>(ResourceIds.id.stickerView).requestLayout()
        // Undoes the INVISIBLE set in loadBackground in mode 0, the only mode with a collage. After
        // a failed load the collage stays hidden.
        if (mode == 0)
            findViewById<CollageView>(ResourceIds.id.imageUser).visibility = View.VISIBLE
        // Returning false lets Glide set the drawable into the ImageView as usual.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        // Returning false keeps Glide's normal failure handling. The collage stays hidden after
        // this.
        showToast(this, R.string.invalid_image)
        return false
    }

    /**
     * Marks the sticker view as touched and redraws it. Returning false leaves the event
     * unconsumed.
     */
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        findViewById<StickerView>(ResourceIds.id.stickerView)!!.setTouched(true)
        findViewById<StickerView>(ResourceIds.id.stickerView).invalidate()
        return false
    }

    /**
     * Asks Glide for a bitmap whose width and height are both half the collage height, with a
     * minimum of 500 px each. A collage 1400 px tall gives 700 by 700; one 600 px tall gives 300,
     * which is raised to 500. CollageBitmapTarget receives the result.
     */
    private fun loadUserImage(imageData: Any?) {
        var width = findViewById<CollageView>(ResourceIds.id.imageUser).height / 2
        var height = findViewById<CollageView>(ResourceIds.id.imageUser).height / 2
        if (width < 500) {
            width = 500
        }
        if (height < 500) {
            height = 500
        }
        Glide.with(this)
            .asBitmap()
            .load(imageData)
            .into(CollageBitmapTarget(this, width, height, width, height))
    }

    /**
     * Before the view has a height, the work is deferred to ImagePreDrawListener, which is given
     * this view. After that, a chosen asset goes through setBackground. Without one, a random
     * resource is used instead.
     */
    fun initBackgroundView(backgroundImage: ImageView) {
        if (backgroundImage.height == 0) {
            backgroundImage.viewTreeObserver.addOnPreDrawListener(ImagePreDrawListener(this, backgroundImage))
        } else {
            if (selectedAsset == null) {
                // nextInt(10) gives 0 to 9, so the suffix is 1 to 10. For example, mode 1 with 7
                // looks up "gb7", and any other mode "fb7".
                val i = Random().nextInt(10) + 1
                var imageName = "fb"
                if (mode == 1) {
                    imageName = "gb"
                }
                loadBackground(UiUtils.getResourceId(this, imageName + i))
            } else {
                setBackground()
            }
        }
    }

    /**
     * A chosen asset is stored and added as a sticker. onPremiumAssetClick is called with null, so
     * it uses the asset just stored.
     */
    override fun onAssetSelected(assetModel: Asset) {
        selectedAsset = assetModel
        onPremiumAssetClick(null)
    }

    /**
     * A dismissed asset becomes the background instead.
     */
    override fun onAssetDismissed(assetModel: Asset) {
        setBackground(assetModel)
    }

    override fun onGradientSelected(assetModel: GradientItem) {
        // Builds a two-stop, top-to-bottom gradient from the item's two colour strings and
        // replaces the background with it. Glide is not involved.
        val colors = intArrayOf(Color.parseColor(assetModel.t),Color.parseColor(assetModel.b))
        findViewById<ImageView>(ResourceIds.id.imageBackground).setImageDrawable(GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors))
        showInterstitialOrRun(clickFirst = false)
    }

    /**
     * A non-null argument replaces the stored asset. With null, the stored asset is used again.
     * Afterwards the option panel is closed and the ad check runs with clickFirst set.
     */
    override fun setBackground(assetModel: Asset?) {
        if (assetModel != null)
            selectedAsset = assetModel
        if (selectedAsset != null) {
            // When s is 1, i is looked up as a resource name. Otherwise i goes to Glide unchanged.
            val imageData:Any? = if (selectedAsset!!.s == 1)
                UiUtils.getResourceId(this, selectedAsset!!.i)
            else
                selectedAsset!!.i

            loadBackground(imageData)
            // Stored after the load starts. In mode 0 this also makes imageData non-null, so a
            // cancelled pick no longer reopens the photo dialog.
            this.imageData = imageData
        }

        if (findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility != View.GONE)
            findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility = View.GONE

        showInterstitialOrRun(clickFirst = true)
    }

    private fun loadBackground(imageData: Any?) {
        // The collage stays invisible until onResourceReady reports success.
        findViewById<CollageView>(ResourceIds.id.imageUser).visibility = View.INVISIBLE
        val requestOptions = RequestOptions()
        // Caching is turned off and a transparent placeholder is used. The activity is the
        // listener, so onResourceReady and onLoadFailed see every background load.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(
            android.R.color.transparent)
        Glide.with(this)
            .load(imageData)
            .apply(requestOptions)
            .listener(this)
            .into(findViewById<ImageView>(ResourceIds.id.imageBackground))
    }

    /**
     * Without the storage and camera permissions, the camera and gallery options are not handled
     * here. They are passed with mode 1 to the permission request instead; done asks on its own.
     */
    override fun onOptionClick(cropOption: CropOption) {
        // && binds tighter than ||, so options other than camera and photo always run, and those
        // two need both permissions.
        if (hasPermissions() || cropOption.id != "camera" && cropOption.id != "photo") {
            handleOption(cropOption)
        } else {
            openOptionPanel(1, cropOption)
        }
    }

    /**
     * Runs one editor option. It updates lastOptionType at the end; if a step throws, the update
     * is skipped.
     */
    fun handleOption(cropOption: CropOption) {
        try {
            // Switching to a different option removes every AssetFragment in one transaction, so
            // content from the previous panel does not stay attached.
            if (cropOption.id != lastOptionType && supportFragmentManager.fragments.size > 0) {
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                for (fragment in supportFragmentManager.fragments) {
                    if (fragment is AssetFragment) {
                        fragmentTransaction.remove(fragment)
                    }
                }
                fragmentTransaction.commit()
            }
            when (cropOption.id) {
                "done" -> {
                    findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility = View.GONE
                    // Saving needs the permissions; otherwise the permission flow runs with mode 0.
                    if (hasPermissions())
                        saveImage()
                    else {
                        openOptionPanel(0)
                    }
                }
                "camera" -> openCameraOption()
                "photo" -> openGallery()
                "item" -> {
                    // Selecting the same option again toggles its panel
                    if (lastOptionType == cropOption.id) {
                        findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility = if (findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    } else {
                        if (mode != 0)
                            // The category key depends on the mode ("gb" or "fb"), and the limit
                            // is 10.
                            showAssetFragment(cropOption.name, "gb", 10)
                        else
                            showAssetFragment(cropOption.name, "fb", 10)
                    }
                }
                "gradient" -> {
                    if (lastOptionType == cropOption.id) {
                        findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility = if (findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    } else
                        showAssetFragment(cropOption.name, "g", 10)
                }
                "sticker" -> {
                    if (lastOptionType == cropOption.id) {
                        findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility = if (findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    } else
                        showStickerTabs()
                }
                "text" -> {
                    if (findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility != View.GONE) {
                        findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility = View.GONE
                    }
                    // Request 4 brings back a TextEditState, which onActivityResult turns into a
                    // text sticker.
                    startActivityForResult(Intent(this, EditorTextActivity::class.java), 4)

                }
            }
            // Toggling the panel depends on this value, so it is written after every handled
            // option, including camera, photo and done.
            lastOptionType = cropOption.id
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    /**
     * Request 1. The returned intent carries the picked Uri under "data".
     */
    fun openGallery() {
        startActivityForResult(Intent(this, GalleryActivity::class.java), 1)
        ConfigStore.instance.resetCounter()
        if (findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility != View.GONE) {
            findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility = View.GONE
        }
    }

    fun openCameraOption() {
        // The Uri is kept in a field because the camera result intent is not used. Request 2 then
        // hands this Uri to the crop screen.
        cameraUri = ImageFileStore.createImageUri(this)
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), 2)
        ConfigStore.instance.resetCounter()
        if (findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility != View.GONE
        ) {
            findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility = View.GONE
        }
    }

    /**
     * Routes results by request code. Any result other than OK only reopens the photo dialog, and
     * only in mode 0 when no image is set yet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                10 -> {
                    try {
                        findViewById<RelativeLayout>(ResourceIds.id.loading).visibility = View.GONE
                        // From SaveImageActivity: 0 reloads the interstitial and stays in the
                        // editor. Any other value, or a missing extra (defaulting to 10), finishes
                        // the activity.
                        val reload = data?.getIntExtra("data", 10)
                        if (reload != null && reload == 0) {
                            interstitialAd?.load()
                        } else {
                            finish()
                        }
                    } catch (e: Exception) {
                        Crashlytics.logException(e)
                    }

                }
                // Request 1 comes from the gallery and request 3 from the crop screen; both return
                // a Uri under "data". In mode 0 it becomes the collage photo; in other modes it
                // becomes a sticker.
                1, 3 -> {
                    try {
                        val uri = data?.getParcelableExtra<Uri>("data")
                        if (uri != null) {
                            imageData = uri
                            if (mode != 0)
                                loadCroppedImage(uri)
                            else
                                loadUserImage(uri)
                        } else {
                            // With no Uri and still no image in mode 0, the person is asked again.
                            if (imageData == null && mode == 0)
                                showPhotoDialog()
                        }
                        showInterstitialOrRun(clickFirst = false)
                    } catch (e: Exception) {
                        Crashlytics.logException(e)
                    }
                }
                2 -> {
                    try {
                        // Returns without cropping if no camera Uri was stored. Otherwise the
                        // photo goes to CropActivity, whose result comes back as request 3.
                        cameraUri ?: return
                        val intent = Intent(this, CropActivity::class.java)
                        intent.putExtra("data", cameraUri)
                        startActivityForResult(intent, 3)
                    } catch (e: Exception) {
                        Crashlytics.logException(e)
                    }
                }
                4 -> {
                    try {
                        val editText = data?.getParcelableExtra<TextEditState?>("data")
                        // Only a state with non-empty text becomes a sticker, but the ad check
                        // runs either way.
                        if(editText != null && !TextUtils.isEmpty(editText.text))
                            applyTextState(editText)
                        showInterstitialOrRun(clickFirst = false)
                    } catch (e: Exception) {
                        Crashlytics.logException(e)
                    }
                }
            }
        } else {
            try {
                // Because the photo dialog cannot be cancelled, cancelling in the gallery, camera
                // or crop screens brings it back until mode 0 has an image.
                if (imageData == null && mode == 0)
                    showPhotoDialog()
            } catch (e: Exception) {
                Crashlytics.logException(e)
            }
        }
    }

    /**
     * Clears layoutOption and inflates a fresh panel layout into it. An AssetFragment then goes
     * into editorAssetContainer with the category name, key and limit, plus mode 0. Nothing is
     * done while the activity is finishing or destroyed. Any exception hides the panel.
     */
    private fun showAssetFragment(name: String, key: String, limit: Int) {
        try {
            if (!isDestroyed && !isFinishing) {
                findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility = View.VISIBLE
                findViewById<FrameLayout>(ResourceIds.id.layoutOption).removeAllViews()
                val rootView = LayoutInflater.from(this)
                    .inflate(R.layout.editor_asset_layout, null)
                findViewById<FrameLayout>(ResourceIds.id.layoutOption).addView(rootView)
                if (findViewById<FrameLayout>(ResourceIds.id.layoutOption) != null
                    && findViewById<FrameLayout>(ResourceIds.id.layoutOption).findViewById<View>(R.id.editorAssetContainer) != null) {
                    val category = AssetCategory()
                    category.n = name
                    category.k = key
                    category.l = limit
                    val bundle = Bundle()
                    bundle.putParcelable("data", category)
                    bundle.putInt("mode", 0)
                    val fragment: Fragment = AssetFragment()
                    fragment.arguments = bundle
                    supportFragmentManager.beginTransaction().replace(R.id.editorAssetContainer, fragment).commit()
                }
            }
        } catch (e: Exception) {
            val layoutOption = findViewById<FrameLayout?>(ResourceIds.id.layoutOption)
            if (layoutOption != null)
                layoutOption.visibility = View.GONE
        }
    }

    /**
     * Created once on first request with parameter 30 and the game banner unit in slot 0, then
     * reused. onDestroy destroys it.
     */
    fun getGameBannerAd(): BannerAdManager {
        return if (gameBannerAd != null) gameBannerAd!! else {
            gameBannerAd = BannerAdManager(this, 30)
            gameBannerAd!!.bannerMap()[0] = getString(R.string.admob_banner_game)
            gameBannerAd!!.load()
            gameBannerAd!!
        }
    }

    /**
     * The parameter shadows the mode field. It and the optional option are passed to
     * PermissionResultCallback, which handles the outcome, and request code 100 is used. Each call
     * replaces the stored helper, so onRequestPermissionsResult reaches the latest one.
     */
    fun openOptionPanel(mode: Int, cropOption: CropOption? = null) {
        permissionHelper = PermissionHelper(this, permissions, 100)
        permissionHelper!!.request(PermissionResultCallback(this, mode, cropOption))
    }

    /**
     * Both storage writing and camera are requested together.
     */
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    /**
     * True only when every listed permission is granted.
     */
    private fun hasPermissions() = permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without a pending helper, the result is ignored.
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Asks ImageFileStore for a target file; if it returns null, a toast is shown and nothing else
     * happens. Otherwise the sticker view renders into the file, SaveImageActivity opens with
     * request 10, and the loading overlay stays visible until onStart or that result hides it.
     */
    fun saveImage() {
        try {
            val file: File? = ImageFileStore.saveFile(this, getString(R.string.app_name))
            if (file == null)
                showToast(this, R.string.invalid_image)
            else {
                findViewById<RelativeLayout>(ResourceIds.id.loading).visibility = View.VISIBLE
                findViewById<StickerView>(ResourceIds.id.stickerView).saveTo(file)
                val intent = Intent(this, SaveImageActivity::class.java)
                intent.putExtra("data", file)
                startActivityForResult(intent, 10)
                // A count of 3 is at least the default threshold of 2, so the interstitial is
                // shown whenever it is loaded.
                ConfigStore.instance.setAdCount(3)
                showInterstitialOrRun(clickFirst = false)
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    /**
     * Replaces the panel with tabs and a pager and links them both ways. A new AssetLoader is
     * created and starts loading; CategoryTabListener receives this activity, the tabs and the
     * adapter.
     */
    private fun showStickerTabs() {
        findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility = View.VISIBLE
        findViewById<FrameLayout>(ResourceIds.id.layoutOption).removeAllViews()
        val rootView = LayoutInflater.from(this)
            .inflate(R.layout.asset_sticker_layout, null)
        findViewById<FrameLayout>(ResourceIds.id.layoutOption).addView(rootView)
        val tabLayout = rootView.findViewById<TabLayout>(R.id.tabLayout)
        val viewPager = rootView.findViewById<ViewPager>(R.id.viewPager)
        val adapter = TabPagerAdapter(supportFragmentManager)
        viewPager.adapter = adapter
        tabLayout.addOnTabSelectedListener(TabPagerSelectListener(viewPager))
        viewPager.addOnPageChangeListener(PagerTabSyncListener(tabLayout))
        assetLoader = AssetLoader()
        assetLoader?.setListener(CategoryTabListener(this,tabLayout, adapter))
        assetLoader?.load(this)
    }

    /**
     * Used outside mode 0. The picked or cropped image is loaded as a drawable and handed to
     * StickerLoadTarget.
     */
    private fun loadCroppedImage(imageData: Any?) {
        Glide.with(this)
            .asDrawable()
            .load(imageData)
            .into(StickerLoadTarget(this))
    }

    /**
     * Builds a text sticker from the returned state: typeface, colour with alpha, optional font
     * style, shadow and gradient shader. It then refreshes the sticker and adds it to the sticker
     * view with the argument 1.
     */
    private fun applyTextState(state: TextEditState) {
        val generator = WishTextGenerator(state)


        val textSticker = StickerTextView(applicationContext)
        textSticker.setText(state.displayText)

        // The sticker has not been laid out yet, so these sizes are read straight after setText
        // and written back into the state.
        state.width = textSticker.width.toFloat()
        state.height = textSticker.height.toFloat()

        textSticker.setTextTypeface(generator.createTypeface())
        // The colour and alpha the person chose for the text.
        textSticker.textPaint.color = android.support.v4.graphics.ColorUtils.setAlphaComponent(state.textColor, state.textAlpha * 255 / 100)

        if (!TextUtils.isEmpty(state.font))
            textSticker.textStyle = generator.createTextStyle(this)

        if (state.hasShadow)
            textSticker.textPaint.setShadowLayer(state.shadowRadius, state.shadowDx, state.shadowDy, state.shadowColor)

        if (state.hasGradient)
            textSticker.textPaint.shader = generator.buildShader()


        val stickerView = findViewById<StickerView>(ResourceIds.id.stickerView)
        textSticker.refresh()
        stickerView.addSticker(textSticker, 1)
    }

    /**
     * Resolves the stored or given asset the same way setBackground does, then loads it through
     * Glide into StickerAddTarget as a new sticker. The ad check with clickFirst runs even when no
     * asset is set.
     */
    override fun onPremiumAssetClick(assetModel: Asset?) {
        if (assetModel != null)
            selectedAsset = assetModel
        if (selectedAsset != null) {
            val drawableId = if (selectedAsset!!.s == 1)
                UiUtils.getResourceId(this, selectedAsset!!.i)
            else
                selectedAsset!!.i
            Glide.with(this)
                .asDrawable()
                .load(drawableId)
                .into(StickerAddTarget(this))
        }

        showInterstitialOrRun(clickFirst = true)

    }


    /**
     * The dialog cannot be cancelled. OK goes to ExitDialogClickListener with this activity;
     * Cancel only closes the dialog. Failures while building it are ignored.
     */
    private fun showExitDialog() {
        try {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            builder.setCancelable(false)
            builder.setMessage(getString(R.string.exit_edit))
            builder.setPositiveButton(android.R.string.ok, ExitDialogClickListener(this))
            builder.setNegativeButton(android.R.string.cancel, null)
            val alertDialog = builder.create()
            alertDialog.show()
        } catch (e: Exception) {
        }

    }

    /**
     * The positive button opens the gallery flow and the negative button the camera flow, through
     * listeners that hold this activity. onActivityResult reopens the dialog after a cancelled
     * pick in mode 0.
     */
    private fun showPhotoDialog() {
        try {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            builder.setCancelable(false)
            builder.setMessage(getString(R.string.select_photo))
            builder.setPositiveButton(R.string.gallery, GalleryChoiceClickListener(this))
            builder.setNegativeButton(R.string.camera, CameraChoiceClickListener(this))
            val alertDialog = builder.create()
            alertDialog.show()
        } catch (e: Exception) {

        }

    }

    /**
     * Getters and a setter used by the helper listener classes, which live outside this class.
     */
    fun getDefaultOption() = defaultOption

    fun getInterstitialAd() = interstitialAd

    fun setTutorialShown(shown: Boolean) {
        tutorialShown = shown
    }

    /**
     * Public and takes a View, which it does not use. It shows the same exit confirmation as the
     * back button.
     */
    fun exit(view: View) {
        showExitDialog()
    }

    /**
     * Back closes an open option panel first; only when no panel is visible does it ask to exit.
     */
    override fun onBackPressed() {
        if (findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility == View.VISIBLE) {
            findViewById<FrameLayout>(ResourceIds.id.layoutOption).visibility = View.GONE
        } else
            showExitDialog()
    }

    /**
     * Ad listeners are removed before each ad is destroyed, and the fields are cleared so later
     * calls such as showInterstitialOrRun find nothing to act on.
     */
    override fun onDestroy() {
        if (interstitialAd != null) {
            interstitialAd!!.setListener(null)
            interstitialAd!!.destroy()
        }
        interstitialAd = null

        bannerAd?.destroy()
        bannerAd = null

        if (assetLoader != null) {
            // The listener is detached before cancel so loading results are not delivered to this
            // activity.
            assetLoader?.setListener(null)
            assetLoader!!.cancel()
        }
        gameBannerAd?.destroy()
        gameBannerAd = null
        super.onDestroy()
    }


}
