// Stand-in for the image cropper library (SKELETON: filled in by the crop work).
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class Guidelines { OFF, ON_TOUCH, ON }
    enum class CropShape { RECTANGLE, OVAL }
    enum class ScaleType { FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE }

    interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    class CropResult(val bitmap: Bitmap?)

    fun setImageUriAsync(uri: Uri?) {}
    fun setGuidelines(guidelines: Guidelines) {}
    fun setCropShape(shape: CropShape) {}
    fun setScaleType(scaleType: ScaleType) {}
    fun setAutoZoomEnabled(enabled: Boolean) {}
    fun setShowProgressBar(show: Boolean) {}
    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {}
    fun flipImageHorizontally() {}
    fun flipImageVertically() {}
    fun rotateImage(degrees: Int) {}
    fun getCroppedImageAsync() {}
}
