/*
 * Chat typing indicator made of a background, a triangle and three circle images, colored from
 * UjetStyle when the view is created.
 */
package co.lorbemex.android

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import co.lorbemex.android.common.ui.TriangleView
import co.lorbemex.android.ui.style.UjetStyle

/**
 * The ViewConstructor lint check is suppressed because the only constructor takes a
 * FragmentActivity and a UjetStyle, so XML cannot inflate this view.
 */
@SuppressLint("ViewConstructor")
class TypingIndicatorView(context: FragmentActivity, ujetStyle: UjetStyle) : LinearLayout(context) {

    init {
        View.inflate(context, R.layout.ujet_view_chat_typing_indicator, this)
        isFocusable = false
        findViewById<LinearLayout>(R.id.typing_indicator_background).setBackgroundColor(ujetStyle.chatFooterBackgroundColor)
        // The triangle uses the footer background color to match the background, and SRC_IN
        // recolors each dot while keeping its shape.
        findViewById<TriangleView>(R.id.triangle_view).setColor(ujetStyle.chatFooterBackgroundColor)
        findViewById<ImageView>(R.id.circle_image_view_1).setColorFilter(ujetStyle.chatTypingIndicatorColor, PorterDuff.Mode.SRC_IN)
        findViewById<ImageView>(R.id.circle_image_view_2).setColorFilter(ujetStyle.chatTypingIndicatorColor, PorterDuff.Mode.SRC_IN)
        findViewById<ImageView>(R.id.circle_image_view_3).setColorFilter(ujetStyle.chatTypingIndicatorColor, PorterDuff.Mode.SRC_IN)
    }

}
