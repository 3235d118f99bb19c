package com.obnorio.birthdaywishesintamil.editor.image

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

// SKELETON: filled in by the editor work.
class CollageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
