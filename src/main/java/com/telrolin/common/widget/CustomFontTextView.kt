/*
 * The typeface is set once at construction, so every instance loads the font file from assets
 * again.
 */
package com.telrolin.common.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

/**
 * TextView drawn in the DIN Alternate Bold font from assets/font.
 */
class CustomFontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr) {

    init {
        // If the asset is missing, createFromAsset throws, and creating or inflating the view
        // fails.
        typeface = Typeface.createFromAsset(context.assets, "font/DINAlternateBold.ttf")
    }
}
