/*
 * Gives every visible button in this toggle group the same corner radius on all four corners,
 * taken from the chat system-message button style in the session configuration. The radius is
 * converted from dp to pixels and reapplied on each measure pass. When any part of that style
 * chain is null, the group keeps the shapes set by its superclass.
 */
package co.lorbemex.android.app.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import co.lorbemex.android.SessionManager
import co.lorbemex.android.ui.util.DesignUtil
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

class CustomMaterialButtonToggleGroup: MaterialButtonToggleGroup {
        constructor(context: Context) : super(context)

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

        /**
         * Corners are set after super.onMeasure, so these sizes are the last ones applied in each
         * measure pass.
         */
        public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)

                SessionManager.configuration.stylesOptions?.chatStyles?.systemMessages?.buttonStyle?.cornerRadius?.let {
                        val cornerRadiusPx = DesignUtil.dpToPx(this.context, it.toFloat())

                        for (i in 0 until childCount) {
                                // Every child must be a MaterialButton, or this cast throws.
                                val btn = getChildAt(i) as MaterialButton

                                // Ignore gone buttons.
                                if (btn.visibility == View.GONE) {
                                        // Gone buttons keep their previous shape.
                                        continue
                                }

                                // Replace corner size of the button.
                                btn.shapeAppearanceModel =
                                        btn.shapeAppearanceModel
                                                .toBuilder()
                                                .setTopLeftCornerSize(cornerRadiusPx)
                                                .setBottomLeftCornerSize(cornerRadiusPx)
                                                .setTopRightCornerSize(cornerRadiusPx)
                                                .setBottomRightCornerSize(cornerRadiusPx)
                                                .build()
                        }
                }
        }
}
