/*
 * Custom layout that inflates an info-row layout and renders a code state into it: background
 * color and optional title from style entries, with the code number drawn as an image and shown as
 * text. The expandedStyle flag, set from XML or from code, recomputes the content layout's margins
 * and, when true, makes the container fill its parent. The getters expose the inner views as
 * nullable references for callers to style or wire up.
 */
package com.mitavik.android.features.sessions.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mitavik.android.client.StyleableIds
import app.ui.binding.InfoRowBinding
import app.ui.helpers.loadQrCode
import app.qrcode.QrCodeState
import app.qrcode.QrCodeStyle

class QRCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Inflated and attached to this layout at construction; every read goes through safe calls.
     */
    private var binding: InfoRowBinding? =
        InfoRowBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each assignment, including the one made from XML in init, recomputes the margins
     * immediately.
     */
    var expandedStyle: Boolean = false
        set(value) {
            field = value
            updateMargins()
        }

    init {
        attrs?.let {
            val attributes = context.theme.obtainStyledAttributes(
                attrs,
                StyleableIds.QRCodeView,
                0,
                0
            )

            try {
                expandedStyle = attributes.getBoolean(0, false)
            } finally {
                attributes.recycle()
            }
        }
    }

    private fun updateMargins() {
        // Returns without changes if the content layout's params are not ConstraintLayout params.
        val constraints = binding?.contentLayout?.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // The top and bottom margins use the same dimension resource in both styles, while the
        // second resource applies only to the sides in non-expanded mode.
        val topBottom = resources.getDimension(2131165829).toInt()
        val leftRight = resources.getDimension(2131165833).toInt()
        constraints.topMargin = topBottom
        constraints.bottomMargin = topBottom
        binding?.contentLayout?.layoutParams = constraints
        // Expanded mode reuses the top and bottom value for the sides, so all four margins are
        // equal, and it replaces the container's params with new match-parent ones, discarding the
        // previous params.
        if (expandedStyle) {
            constraints.leftMargin = topBottom
            constraints.rightMargin = topBottom
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            binding?.container?.layoutParams = ConstraintLayout.LayoutParams(width, height)
        } else {
            constraints.leftMargin = leftRight
            constraints.rightMargin = leftRight
        }
        // Params are assigned again after being changed so that the content layout requests a new
        // layout pass.
        binding?.contentLayout?.layoutParams = constraints
    }

    fun getBoxContainer(): View? = binding?.contentLayout

    fun getLotColorView(): TextView? = binding?.titleText

    fun getQRCodeValueView(): TextView? = binding?.subtitleText

    fun getQRCodeView(): ImageView? = binding?.iconImage

    fun getRootContainer(): View? = binding?.container

    fun setupView(code: QrCodeState.QRCode) {
        // Without any style entries the container gets the default background color
        if (code.style.isEmpty()) {
            @ColorInt val defaultBackground = ContextCompat.getColor(context, 2131099735)
            binding?.container?.setBackgroundColor(defaultBackground)
        }
        // Entries apply in list order, so with two TrafficHex entries the last one that parses
        // sets the background; without a TrafficName entry the title keeps whatever visibility it
        // had.
        for (event in code.style) {
            when (event) {
                is QrCodeStyle.TrafficHex -> {
                    try {
                        // An unparseable value such as "not-a-color" is skipped, and the
                        // background keeps its previous color.
                        val newColor = Color.parseColor(event.value)
                        binding?.container?.setBackgroundColor(newColor)
                    } catch (e: Exception) {
                        // Avoid crash when color is not parseable
                    }
                }
                is QrCodeStyle.TrafficName -> {
                    binding?.titleText?.text = event.value
                    binding?.titleText?.visibility = View.VISIBLE
                }
            }
        }
        // The same number is both rendered as an image and shown as subtitle text.
        binding?.iconImage?.let { it.loadQrCode(code.number) }
        binding?.subtitleText?.text = code.number
    }
}
