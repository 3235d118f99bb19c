/*
 * Robolectric tests for the text editor. EditorTextActivity applies option taps and colour-bar
 * touches to its EditText and returns a TextEditState, and EditorActivity turns that result into a
 * StickerTextView. WishTextGenerator builds the laid-out, styled text and the gradient shader from
 * the state, and TextEditState must survive a Parcel round trip. Options are found by name in the
 * editor_text_id array, whose index is the adapter position, so the tests rely on that array and
 * the list keeping the same order.
 */
package com.obnorio.birthdaywishesintamil.texteditor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.obnorio.birthdaywishesintamil.R
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.editor.controller.EditorActivity
import com.obnorio.birthdaywishesintamil.editor.controller.EditorTextActivity
import com.obnorio.birthdaywishesintamil.editor.view.ColorSeekBar
import com.obnorio.birthdaywishesintamil.texteditor.model.TextEditState
import com.obnorio.birthdaywishesintamil.texteditor.render.WishTextGenerator
import com.obnorio.stickerview.StickerTextView
import com.obnorio.stickerview.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TextEditorTest {
    /**
     * Option names in adapter order; item() maps a name to its position through this array.
     */
    private val ids = RuntimeEnvironment.getApplication().resources.getStringArray(R.array.editor_text_id)

    /**
     * Lays the list out at 1000 by 400 and drains the looper, so its view holders exist and are
     * bound.
     */
    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 400)
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    /**
     * An unknown name gives index -1, then no view holder, then a failed !!.
     */
    private fun EditorTextActivity.item(id: String) =
        laidOut(findViewById(ResourceIds.id.listOption)).findViewHolderForAdapterPosition(ids.indexOf(id))!!.itemView

    /**
     * Taps the named options in the given order, one click each.
     */
    private fun EditorTextActivity.tap(vararg options: String) = options.forEach { item(it).performClick() }
    private val EditorTextActivity.edit get() = findViewById<EditText>(ResourceIds.id.editText)
    private fun EditorTextActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Touches the colour bar at k sevenths of its width: black, red, yellow, green, cyan, blue, magenta, white. */
    private fun EditorTextActivity.touchColour(k: Int) {
        val bar = findViewById<ColorSeekBar>(ResourceIds.id.colorSlider)
        // At 700 pixels wide, x = 100k falls on k sevenths of the bar; for example, k = 5 gives x
        // = 500. Only ACTION_DOWN is sent.
        bar.layout(0, 0, 700, 40)
        val t = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f * k, 20f, 0))
    }

    private fun startEditor(intent: Intent? = null) =
        Robolectric.buildActivity(EditorTextActivity::class.java, intent).setup().get()

    @Test
    fun styledTextBecomesStickerOnTheEditor() {
        val editor = Robolectric.buildActivity(EditorActivity::class.java, Intent().putExtra("mode", 1)).setup().get()
        laidOut(editor.findViewById(ResourceIds.id.listOption))
        val editorOptions = editor.resources.getStringArray(R.array.editor_background_id)
        editor.findViewById<RecyclerView>(ResourceIds.id.listOption)
            .findViewHolderForAdapterPosition(editorOptions.indexOf("text") + 1)!!.itemView.performClick()
        val started = shadowOf(editor).nextStartedActivityForResult
        assertEquals(4, started.requestCode)

        val text = startEditor(started.intent)
        text.edit.setText("Happy Birthday")
        // Two font taps select fonts/2.ttf, and the EditText gets a typeface other than the
        // default.
        text.tap("font", "font")
        assertEquals("fonts/2.ttf", text.textState.font)
        assertTrue(text.edit.typeface !in listOf(null, Typeface.DEFAULT))
        // Line splits the two words onto two lines, then style adds exactly one bold span touching
        // the first word.
        text.tap("line", "style")
        assertEquals("Happy\nBirthday", text.edit.text.toString().trim())
        assertEquals(1, text.edit.text.getSpans(0, 5, StyleSpan::class.java).count { it.style == Typeface.BOLD })
        // 3D shows the height and radius sliders and gives a yellow shadow; the colour bar then
        // sets the shadow colour, blue at k = 5.
        text.tap("three_d")
        assertTrue(text.visible(ResourceIds.id.seekBarHeightWrapper) && text.visible(ResourceIds.id.seekBarRadiusWrapper))
        assertEquals(Color.YELLOW, text.edit.shadowColor)
        assertTrue(text.edit.shadowRadius > 0f)
        text.touchColour(5)
        assertEquals(Color.BLUE, text.edit.shadowColor)
        // Color leaves 3D, hiding its sliders and removing the shadow; the bar now sets the text
        // colour, red at k = 1.
        text.tap("color")
        assertFalse(text.visible(ResourceIds.id.seekBarHeightWrapper) || text.visible(ResourceIds.id.seekBarRadiusWrapper))
        assertEquals(0f, text.edit.shadowRadius)
        text.touchColour(1)
        assertEquals(Color.RED, text.edit.currentTextColor)
        text.tap("gradient")
        assertTrue(text.edit.paint.shader is LinearGradient)
        // The gradient option's own preview text is painted with a gradient too.
        assertTrue(text.item("gradient").findViewById<TextView>(ResourceIds.id.textEditorItemText).paint.shader is LinearGradient)
        // Done finishes with RESULT_OK and puts the state, with its laid-out text, in the data
        // extra.
        text.tap("done")

        assertTrue(text.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(text).resultCode)
        val result = shadowOf(text).resultIntent
        assertEquals("Happy\nBirthday", result.getParcelableExtra<TextEditState>("data")!!.displayText.toString())
        val stickers = editor.findViewById<StickerView>(ResourceIds.id.stickerView).stickers
        val before = stickers.size
        // Feeding that result to EditorActivity adds exactly one sticker, carrying the red colour,
        // the gradient and a text style.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, result)
        assertEquals(before + 1, stickers.size)
        val sticker = stickers.last() as StickerTextView
        assertEquals(Color.RED, sticker.textPaint.color)
        assertTrue(sticker.textPaint.shader is LinearGradient)
        assertNotNull(sticker.textStyle)
        // Two lines of text.
        assertTrue(sticker.height > sticker.textPaint.textSize * 1.5f && sticker.width > 0)

        // Close, and Done on empty text, come back with nothing to add.
        for (empty in listOf(startEditor().apply { edit.setText("Happy"); tap("close") }, startEditor().apply { tap("done") })) {
            // The same request intent is used for each result, so only the returned data differs.
            shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(empty).resultIntent)
            assertEquals(before + 1, stickers.size)
        }
    }

    @Test
    fun optionsNeedTextAndClearEmptiesEverything() {
        val text = startEditor()
        // Without text the styling options do nothing.
        text.tap("font", "gradient")
        assertEquals("", text.textState.font)
        assertNull(text.edit.paint.shader)
        // In bg_color mode the bar sets the text's background colour.
        text.edit.setText("Happy Birthday")
        text.tap("bg_color")
        text.touchColour(3)
        // Bar position 3 gives green, applied as a single BackgroundColorSpan touching the first
        // word.
        assertEquals(Color.GREEN, text.edit.text.getSpans(0, 5, BackgroundColorSpan::class.java).single().backgroundColor)
        // In 3D the alpha slider moves the shadow; any styling option turns 3D and its shadow off.
        text.tap("three_d")
        text.findViewById<SeekBar>(ResourceIds.id.seekBarAlpha).progress = 70
        // Alpha progress 70 gives a shadow offset of 10 on both axes.
        assertEquals(listOf(10f, 10f), listOf(text.edit.shadowDx, text.edit.shadowDy))
        text.tap("font", "gradient")
        assertFalse(text.textState.isShadowMode)
        assertEquals(0f, text.edit.shadowRadius)
        // Clear resets the text, typeface, shader, font path, gradient flag and line index, and
        // also the gradient item's preview.
        text.tap("clear")
        assertEquals("", text.edit.text.toString())
        assertTrue(text.edit.typeface in listOf(null, Typeface.DEFAULT))
        assertNull(text.edit.paint.shader)
        assertEquals("", text.textState.font)
        assertFalse(text.textState.hasGradient())
        assertEquals(0, text.textState.lineIndex)
        assertNull(text.item("gradient").findViewById<TextView>(ResourceIds.id.textEditorItemText).paint.shader)
    }

    @Test
    fun generatorBuildsLinesStylesAndShader() {
        // The generator holds the state and reads it on each build, so changing fields between
        // calls changes the output.
        val state = TextEditState()
        state.text = "Many happy returns"
        val generator = WishTextGenerator(state)
        // With lineIndex 0, the text comes back unchanged.
        assertEquals("Many happy returns", generator.buildText().toString())
        // As the text editor does, each Line tap builds from the text the last one laid out.
        fun line(taps: Int) = (1..taps).map { state.lineIndex = it; generator.buildText().toString().also { state.text = it } }
        state.text = "Happy Birthday"
        // The results fit lineIndex n putting n words on a line: index 1 puts one word on each
        // line, and index 2 on two words joins them back into one line.
        assertEquals(listOf("Happy\nBirthday", "Happy Birthday"), line(2))
        state.text = "Many happy returns today"
        // On four words, index 3 gives "Many happy returns" then "today", and index 4 puts all
        // four words on one line.
        assertEquals(listOf("Many\nhappy\nreturns\ntoday", "Many happy\nreturns today", "Many happy returns\ntoday", "Many happy returns today"), line(4))
        // Styles cycle normal, bold, italic, bold italic, then normal again.
        val styles = (0..4).map { state.styleIndex = it; (generator.buildText() as Spanned).let { s ->
            s.getSpans(0, s.length, StyleSpan::class.java).singleOrNull()?.style ?: 0 } }
        // Values 0 to 3 are Typeface NORMAL, BOLD, ITALIC and BOLD_ITALIC; no span at all counts
        // as 0, so index 4 must give plain text.
        assertEquals(listOf(0, 1, 2, 3, 0), styles)

        state.gradientTop = "#FF0000"
        state.gradientBottom = "#0000FF"
        state.textWidth = 100f
        val bitmap = Bitmap.createBitmap(10, 100, Bitmap.Config.ARGB_8888)
        // drawPaint fills the whole bitmap with the shader, so each pixel samples the gradient
        // directly.
        Canvas(bitmap).drawPaint(Paint().apply { shader = generator.buildShader() })
        // Red at the top, blue at the bottom.
        assertTrue(Color.red(bitmap.getPixel(5, 1)) > 240 && Color.blue(bitmap.getPixel(5, 98)) > 240)
        // Equal red at both ends of the middle row shows that the gradient changes only from top
        // to bottom.
        assertEquals(Color.red(bitmap.getPixel(0, 50)), Color.red(bitmap.getPixel(9, 50)))
    }

    @Test
    fun stateSurvivesParcel() {
        val state = TextEditState()
        state.text = "Happy"
        state.setFontPath("fonts/3.ttf")
        state.setThreeD(true)
        state.shadowOffset = 5f
        state.spacing = 2f
        state.setColorMode(1)
        state.gradientColor = Color.RED
        state.styleIndex = 1
        state.setGradientEnabled(true)
        state.gradientTop = "#FF0000"
        state.displayText = WishTextGenerator(state).buildText()
        val parcel = Parcel.obtain()
        parcel.writeParcelable(state, 0)
        // The parcel is rewound before reading, so the read starts at the object just written.
        parcel.setDataPosition(0)
        val back = parcel.readParcelable<TextEditState>(TextEditState::class.java.classLoader)!!
        // The yellow shadow colour and radius of 10 are not set by this test and come from the
        // state's own values; shadowOffset 5 with spacing 2 reads back as dx 5 and dy 7.
        assertEquals(listOf("Happy", "fonts/3.ttf", true, true, 1, Color.RED, "#FF0000", Color.YELLOW, 10f, 5f, 7f),
            listOf(back.text, back.font, back.isShadowMode, back.hasGradient(), back.mode, back.gradientColor,
                back.gradientTop, back.shadowColor, back.shadowRadius, back.shadowDx, back.shadowDy))
        val shown = back.displayText as Spanned
        // After the round trip, the display text keeps its bold span from styleIndex 1 and a red
        // background span.
        assertEquals(1, shown.getSpans(0, 5, StyleSpan::class.java).single().style)
        assertEquals(Color.RED, shown.getSpans(0, 5, BackgroundColorSpan::class.java).single().backgroundColor)
    }
}
