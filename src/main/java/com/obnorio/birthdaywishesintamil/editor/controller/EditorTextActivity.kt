/*
 * Lets the user style a wish text and returns the result to the calling screen. onCreate builds a
 * five-column option grid, a list of gradients from paired resource arrays, slider and layout
 * listeners that each receive this activity, and a bottom banner. onOptionClick first copies the
 * trimmed field text into textState. The 3D, colour, done and close options run and return even
 * when the text is empty. The other options need text, switch 3D off and then cycle font, line,
 * style or gradient, or reset everything. textState and wishGenerator are built as a pair, and
 * finishWithResult puts textState into the result intent under "data".
 */
package com.obnorio.birthdaywishesintamil.editor.controller

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper
import com.obnorio.base.utility.UiUtils
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.GradientItem
import com.obnorio.birthdaywishesintamil.texteditor.adapter.OptionAdapter
import com.obnorio.birthdaywishesintamil.texteditor.adapter.OptionSelectListener
import com.obnorio.birthdaywishesintamil.option.model.CropOption
import com.obnorio.birthdaywishesintamil.texteditor.model.TextEditState
import com.obnorio.birthdaywishesintamil.texteditor.render.WishTextGenerator
import com.obnorio.birthdaywishesintamil.editor.view.ColorSeekBar
import com.appcore.base.ads.manager.BannerAdManager
import com.appcore.base.tracking.ActivityTracker

class EditorTextActivity : AppCompatActivity(), OptionSelectListener {

    private lateinit var adapter: OptionAdapter
    /**
     * Readable from outside but only replaced here; "clear" swaps in a fresh instance, so every
     * read must go through the property.
     */
    var textState: TextEditState = TextEditState()
        private set
    /**
     * Incremented before the modulo in the "font" branch, so the first click picks font 1, not the
     * default.
     */
    private var fontIndex = 0
    /**
     * Starts at -1 so the first pre-increment in the "gradient" branch selects index 0.
     */
    private var gradientIndex = -1
    /**
     * Built from textState, which is declared above and therefore initialised first; it must be
     * rebuilt whenever textState is replaced.
     */
    private var wishGenerator = WishTextGenerator(textState)
    private val gradients = ArrayList<GradientItem>()

    private var bannerAd: BannerAdManager? = null

    /**
     * Pairs the id and icon arrays by index with an empty label, so the icon array must be at
     * least as long as the id array.
     */
    private fun buildOptions(): ArrayList<CropOption> {
        val options = ArrayList<CropOption>()
        val idArray = resources.getStringArray(R.array.editor_text_id)
        val iconArray = resources.getStringArray(R.array.editor_text_icon)
        for (i in idArray.indices) {
            options.add(CropOption(idArray[i], "", iconArray[i]))
        }

        return options
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor_text)
        UiUtils.setStatusBarColor(this, Color.BLACK)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.text)
        val optionList = findViewById<RecyclerView>(ResourceIds.id.listOption)
        optionList.layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(ResourceIds.id.listOption).setHasFixedSize(true)
        val type = getString(R.string.letter)
        adapter = OptionAdapter(this, type, buildOptions())
        optionList.adapter = adapter
        findViewById<ColorSeekBar>(ResourceIds.id.colorSlider).setOnColorChangeListener(TextColorChangeListener(this))
        findViewById<VerticalSeekBar>(ResourceIds.id.seekBarAlpha).setOnSeekBarChangeListener(TextAlphaSeekBarListener(this))
        findViewById<VerticalSeekBar>(ResourceIds.id.seekBarHeight).setOnSeekBarChangeListener(TextSpacingSeekListener(this))
        findViewById<VerticalSeekBar>(ResourceIds.id.seekBarRadius).setOnSeekBarChangeListener(TextSizeSeekListener(this))

        val gradientIds = resources.getStringArray(R.array.asset_gradient_id)
        val topColors = resources.getStringArray(R.array.asset_gradient_t)
        val bottomColors = resources.getStringArray(R.array.asset_gradient_b)

        var index = 0

        // The top and bottom colour arrays are read at the same index as the ids, so they must be
        // at least as long as the id array.
        gradientIds.forEach {
            val item = GradientItem()
            item.setK(it)
            item.setT(topColors[index])
            item.setB(bottomColors[index])
            gradients.add(item)
            index++
        }

        val rootLayout = findViewById<RelativeLayout>(ResourceIds.id.rootLayout)
        rootLayout.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(this))

        ActivityTracker.getInstance().track(6)

        val adBottom = findViewById<ViewGroup>(ResourceIds.id.adBottom)
        bannerAd = BannerAdManager(this, 10)
        bannerAd?.let {
            // The first unit id is replaced before the banner is loaded and shown.
            it.bannerMap()[0] = getString(R.string.admob_banner_other)
            it.load()
            it.show(adBottom)
        }
    }



    /**
     * The static block runs once, before any instance is created, enabling vector drawables from
     * resources for the whole app process.
     */
    companion object {
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Gives code that holds an instance a way to call the private rebuild of the field text.
         */
        fun refreshEditText(instance: EditorTextActivity) {
            instance.replaceEditTextWithWish()
        }
    }

    /**
     * The field gets the generator's output plus one trailing space; onOptionClick trims that
     * space off before storing the text back.
     */
    private fun replaceEditTextWithWish() {
        findViewById<EditText>(ResourceIds.id.editText).setText("")
        findViewById<EditText>(ResourceIds.id.editText).append(wishGenerator.buildText())
        findViewById<EditText>(ResourceIds.id.editText).append(" ")
    }

    override fun onOptionClick(option: CropOption, position: Int) {
        // Stored before any branch runs, so every option, including done and close, sees the
        // current field contents.
        textState.setText(findViewById<EditText>(ResourceIds.id.editText).text.toString().trim())
        when (option.getId()) {
            "three_d" -> {
                UiUtils.hideKeyboard(this, findViewById(ResourceIds.id.editText))
                // 3D replaces any gradient and sets the alpha slider to 50 with a yellow depth
                // colour.
                clearShader()
                textState.setThreeD(true)
                findViewById<VerticalSeekBar>(ResourceIds.id.seekBarAlpha).progress = 50
                textState.setDepthColor(Color.YELLOW)
                // Unlike the colour modes, 3D also shows the height and radius sliders.
                showSliders()
                if (findViewById<VerticalSeekBarWrapper>(ResourceIds.id.seekBarHeightWrapper).visibility != View.VISIBLE) {
                    findViewById<VerticalSeekBarWrapper>(ResourceIds.id.seekBarHeightWrapper).visibility = View.VISIBLE
                }
                if (findViewById<VerticalSeekBarWrapper>(ResourceIds.id.seekBarRadiusWrapper).visibility != View.VISIBLE) {
                    findViewById<VerticalSeekBarWrapper>(ResourceIds.id.seekBarRadiusWrapper).visibility = View.VISIBLE
                }
                return
            }
            "bg_color" -> {
                UiUtils.hideKeyboard(this, findViewById(ResourceIds.id.editText))
                // Shows the alpha and colour sliders but hides height and radius; colour mode 1 is
                // chosen here and 0 in "color".
                hideAdjustSliders()
                textState.setColorMode(1)
                return
            }
            "done" -> {
                finishWithResult()
                return
            }
            "close" -> {
                // Emptying the text means the caller receives a state with no text when the user
                // closes.
                textState.setText("")
                finishWithResult()
                return
            }
            "color" -> {
                UiUtils.hideKeyboard(this, findViewById(ResourceIds.id.editText))
                hideAdjustSliders()
                textState.setColorMode(0)
                return
            }
        }

        // Font, line, style, gradient and clear do nothing when the trimmed text is empty.
        if (textState.getText().isEmpty()) return

        // Any 3D editing ends here, so the slider panel goes away and the 3D flag is cleared.
        if (findViewById<LinearLayout>(ResourceIds.id.seekBarContainer).visibility != View.GONE) {
            findViewById<LinearLayout>(ResourceIds.id.seekBarContainer).visibility = View.GONE
        }
        textState.setThreeD(false)
        // The preview drops the 3D shadow too, as the returned text has none.
        findViewById<EditText>(ResourceIds.id.editText).setShadowLayer(0f, 0f, 0f, Color.WHITE)

        when (option.getId()) {
            "font" -> {
                // Cycles 1..8 and then 0: the ninth click gives 9 % 9 = 0, clearing the font path
                // and restoring the default typeface, and the tenth loads "fonts/1.ttf" again.
                val fontNumber = ++fontIndex % 9

                if (fontNumber == 0) {
                    textState.setFontPath("")
                    findViewById<EditText>(ResourceIds.id.editText).typeface = null
                } else {
                    textState.setFontPath("fonts/$fontNumber.ttf")
                    findViewById<EditText>(ResourceIds.id.editText).typeface =
                        Typeface.createFromAsset(assets, textState.getFontPath())
                }

                // The option shows the current font number, so the grid cell is redrawn.
                option.setCounter(fontNumber)
                adapter.notifyItemChanged(position)
            }
            "line" -> {
                // The new index is stored first and the option counter is bumped before the field
                // is rebuilt from the generator.
                textState.setLineIndex(textState.getLineIndex() + 1)
                option.setCounter(option.getCounter() + 1)
                adapter.notifyItemChanged(position)
                replaceEditTextWithWish()
            }
            "style" -> {
                textState.setStyleIndex(textState.getStyleIndex() + 1)
                option.setCounter(option.getCounter() + 1)
                adapter.notifyItemChanged(position)
                replaceEditTextWithWish()
            }
            "gradient" -> {
                // With index modulo 10 the gradient list needs at least ten entries; the eleventh
                // click returns to item 0.
                val item = gradients[++gradientIndex % 10]
                textState.setGradientTop(item.getT())
                textState.setGradientBottom(item.getB())
                // The state colours are set before applyGradient builds the shader, and the
                // adapter receives the same colours so the option cell can reflect them.
                applyGradient()
                adapter.setGradientTop(item.getT())
                adapter.setGradientBottom(item.getB())
                adapter.notifyItemChanged(position)
            }
            "clear" -> {
                // Resets the field's text, typeface, shader, shadow and colour so the view matches
                // the fresh state set below.
                findViewById<EditText>(ResourceIds.id.editText).setText("")
                findViewById<EditText>(ResourceIds.id.editText).typeface = null
                if (textState.hasGradient()) {
                    findViewById<EditText>(ResourceIds.id.editText).paint.shader = null
                }
                findViewById<EditText>(ResourceIds.id.editText).setShadowLayer(0f, 0f, 0f, Color.WHITE)
                findViewById<EditText>(ResourceIds.id.editText).setTextColor(Color.WHITE)
                textState = TextEditState()
                // Rebuilt around the new state because the old generator was constructed with the
                // discarded one.
                wishGenerator = WishTextGenerator(textState)
                adapter.reset()
            }
        }
    }

    /**
     * Used by both colour modes: removes gradient and 3D, sets alpha to full, and keeps height and
     * radius INVISIBLE so they still hold their layout space.
     */
    private fun hideAdjustSliders() {
        clearShader()
        textState.setThreeD(false)
        findViewById<EditText>(ResourceIds.id.editText).setShadowLayer(0f, 0f, 0f, Color.WHITE)
        findViewById<VerticalSeekBar>(ResourceIds.id.seekBarAlpha).progress = 100
        showSliders()
        if (findViewById<VerticalSeekBarWrapper>(ResourceIds.id.seekBarHeightWrapper).visibility != View.INVISIBLE)
            findViewById<VerticalSeekBarWrapper>(ResourceIds.id.seekBarHeightWrapper).visibility = View.INVISIBLE
        if (findViewById<VerticalSeekBarWrapper>(ResourceIds.id.seekBarRadiusWrapper).visibility != View.INVISIBLE)
            findViewById<VerticalSeekBarWrapper>(ResourceIds.id.seekBarRadiusWrapper).visibility = View.INVISIBLE
    }

    /**
     * Shows only the panel, alpha and colour slider; callers decide on height and radius.
     */
    private fun showSliders() {
        if (findViewById<LinearLayout>(ResourceIds.id.seekBarContainer).visibility != View.VISIBLE)
            findViewById<LinearLayout>(ResourceIds.id.seekBarContainer).visibility = View.VISIBLE

        if (findViewById<VerticalSeekBarWrapper>(ResourceIds.id.seekBarAlphaWrapper).visibility != View.VISIBLE)
            findViewById<VerticalSeekBarWrapper>(ResourceIds.id.seekBarAlphaWrapper).visibility = View.VISIBLE
        if (findViewById<ColorSeekBar>(ResourceIds.id.colorSlider).visibility != View.VISIBLE)
            findViewById<ColorSeekBar>(ResourceIds.id.colorSlider).visibility = View.VISIBLE
    }

    /**
     * Public, and copies the four shadow values from textState onto the field; if the call throws,
     * the exception is ignored and the field keeps its previous shadow.
     */
    fun applyShadow() {
        try {
            findViewById<EditText>(ResourceIds.id.editText).setShadowLayer(
                    textState.getShadowRadius(),
                    textState.getShadowDx(),
                    textState.getShadowDy(),
                    textState.getShadowColor())
        } catch (e: Exception) {
        }
    }

    /**
     * Clears the view's shader and the state flag together so view and state agree.
     */
    private fun clearShader() {
        findViewById<EditText>(ResourceIds.id.editText).paint.shader = null
        textState.setGradientEnabled(false)
    }

    /**
     * Records the field's current width and the text length in textState before buildShader runs;
     * a field that has not been laid out yet reports width 0.
     */
    private fun applyGradient() {
        textState.setGradientEnabled(true)

        textState.setTextWidth(findViewById<EditText>(ResourceIds.id.editText).width.toFloat())
        textState.setTextLength(textState.getText().length.toFloat())

        findViewById<EditText>(ResourceIds.id.editText).paint.shader =
                wishGenerator.buildShader()

        replaceEditTextWithWish()
    }

    private fun finishWithResult() {
        val data = Intent()
        // The editor shows displayText as it is, so it is built here even if no option built it.
        textState.setDisplayText(wishGenerator.buildText())
        // Putting textState into the intent requires it to be Parcelable or Serializable.
        data.putExtra("data", textState)
        setResult(RESULT_OK, data)
        //hide keyboard
        UiUtils.hideKeyboard(this, findViewById(ResourceIds.id.editText))
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Passing 0 for both animations suppresses the transition as the activity leaves the
        // foreground.
        overridePendingTransition(0, 0)
    }

    override fun onStop() {
        super.onStop()
        // The slider panel is hidden so it is not showing when the activity comes back.
        if (findViewById<LinearLayout>(ResourceIds.id.seekBarContainer).visibility != View.GONE)
            findViewById<LinearLayout>(ResourceIds.id.seekBarContainer).visibility = View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Finishing without setResult leaves the result as RESULT_CANCELED, so nothing is
                // returned.
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the banner and drops the reference so it is not used after the activity is
        // gone.
        bannerAd?.destroy()
        bannerAd = null
    }
}
