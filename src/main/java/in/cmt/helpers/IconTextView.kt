/*
 * Centers a text view's content and draws it in a font loaded from app assets, whichever
 * constructor builds it.
 */
package `in`.cmt.helpers

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

/**
 *Text view that renders FontAwesome icons
 *
 */
class IconTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        createView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        createView()
    }

    private fun createView() {
        // This runs after the super constructor has applied any XML attributes, so it overrides a
        // gravity set in a layout.
        gravity = Gravity.CENTER
        // load font file from assets
        typeface = Typeface.createFromAsset(context.assets, "FontAwesome.otf")
    }
}
