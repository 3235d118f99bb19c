/*
 * Checks CropActivity through its option list: a picture file given as the data extra is shown,
 * turned with the Right option, and returned as a new file by Done, while without a data extra the
 * activity finishes at once. The option rows are laid out by hand and found by their label text
 * before being clicked.
 */
package com.obnorio.birthdaywishesintamil.gallery

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obnorio.birthdaywishesintamil.ResourceIds
import com.obnorio.birthdaywishesintamil.editor.controller.CropActivity
import com.theartofdev.edmodo.cropper.CropImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import com.obnorio.birthdaywishesintamil.waitUntil
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CropActivityTest {
    @get:Rule val folder = TemporaryFolder()


    @Test
    fun rotateRightThenDoneReturnsTurnedPicture() {
        // 40 x 20: red top half over blue
        val picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        picture.eraseColor(Color.BLUE)
        Canvas(picture).drawRect(0f, 0f, 40f, 10f, Paint().apply { color = Color.RED })
        val file = folder.newFile("picture.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val activity = Robolectric.buildActivity(CropActivity::class.java, Intent().putExtra("data", Uri.fromFile(file))).setup().get()
        val cropView = activity.findViewById<CropImageView>(ResourceIds.id.cropImageView)
        // The crop view's first child holds the image; a non-null drawable means the picture has
        // loaded.
        waitUntil { (cropView.getChildAt(0) as ImageView).drawable != null }
        val options = activity.findViewById<RecyclerView>(ResourceIds.id.listOptions)
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        options.layout(0, 0, 1080, 200)
        // tap takes the first laid-out row whose label matches, so the list must already be laid
        // out for the row to exist.
        fun tap(name: String) = (0 until options.childCount).map { options.getChildAt(it) }
            .first { it.findViewById<TextView>(ResourceIds.id.textName).text == name }.performClick()
        tap("Right")
        tap("Done")
        waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent.getParcelableExtra<Uri>("data")!!
        // The result is a different file, so the input picture is left as it was.
        assertNotEquals(file.path, result.path)
        val turned = File(result.path!!).inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(20, turned.width)
        assertEquals(40, turned.height)
        // Turned clockwise, the red top is now the right side.
        assertTrue(Color.red(turned.getPixel(15, 20)) > 200 && Color.blue(turned.getPixel(15, 20)) < 60)
        assertTrue(Color.blue(turned.getPixel(4, 20)) > 200 && Color.red(turned.getPixel(4, 20)) < 60)
    }

    @Test
    fun closesAtOnceWithoutPicture() {
        assertTrue(Robolectric.buildActivity(CropActivity::class.java).setup().get().isFinishing)
    }
}
