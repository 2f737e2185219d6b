/*
 * Renders a coloured message card from a title, subtitle and call-to-action text, laid out in one
 * of two formats and coloured by one of four styles. Values come from XML attributes in init or
 * from a MessageBuilder2 through applyMessage, and each is first stored in a field. renderContent
 * then turns the Text values into strings and fills the inflated card's views, and
 * setStyle(context) applies colours, the icon and a rounded background. The card views are reached
 * only through the binding, which is null while the view is detached, so rendering and styling
 * must happen while the view is attached or during construction.
 */
package io.mitavik.ui.view.message

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import resources.ColorResources
import resources.DrawableResources
import resources.FilteringFeatureStyleable
import app.databinding.CardBinding
import io.mitavik.utils.utils.Text

@SuppressWarnings("UnusedPrivateMember")
class MessageCompoundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    ConstraintLayout(context, attrs) {

    /**
     * Current message state; renderContent and setStyle(context) read these fields instead of
     * taking arguments, so the screen changes only when one of those runs after a setter.
     */
    private var title : Text = Text.EmptyText
    private var subTitle : Text = Text.EmptyText
    private var ctaText : Text = Text.EmptyText
    private var format : MessageFormat = MessageFormat.SINGLELINE
    private var style : MessageStyles = MessageStyles.ERROR

    /**
     * When true, each private setter redraws at once; when false, changes show only after the
     * final render and style pass in applyMessage.
     */
    var shouldUpdateOnSingleChange = false

    /**
     * Attached to this layout on construction; it is cleared on detach and restored on reattach,
     * so any nonnullBinding use while detached throws.
     */
    private val inflatedBinding: CardBinding = CardBinding.inflate(LayoutInflater.from(context), this, true)
    private var binding: CardBinding? = inflatedBinding
    private val nonnullBinding get() = binding!!

    init {
        // Without XML attributes the defaults stay: empty texts, ERROR style and SINGLELINE
        // format.
        if (attrs != null) {
            context.theme.obtainStyledAttributes(
                attrs,
                FilteringFeatureStyleable.MessageCompoundView,
                0, 0
                ).apply {
                try {
                    title = Text.StringText(getString(FilteringFeatureStyleable.MessageCompoundView_title) ?: "")
                    subTitle = Text.StringText(getString(FilteringFeatureStyleable.MessageCompoundView_subTitle) ?: "")
                    ctaText= Text.StringText(getString(FilteringFeatureStyleable.MessageCompoundView_ctaText) ?: "")
                    // The attribute's integer is used as an ordinal, so 0, which is also the
                    // default, gives ERROR here and SINGLELINE below; a value outside the enum's
                    // range throws.
                    style = MessageStyles.values()[getInt(FilteringFeatureStyleable.MessageCompoundView_style, 0)]
                    format = MessageFormat.values()[getInt(FilteringFeatureStyleable.MessageCompoundView_format, 0)]
                } finally {
                    // Recycling in finally returns the TypedArray even if reading an attribute
                    // throws.
                    recycle()
                }
            }
        }
        // Content is rendered before styling, both from the state read above, so a card declared
        // in XML appears filled in without a call to applyMessage.
        renderContent()
        setStyle(context)
    }

    private fun renderContent() {
        val context = context ?: return
        val titleText = when (val title = title) {
            is Text.StringText -> title.value
            is Text.ResourceText -> context.resources.getString(title.resId)
            is Text.EmptyText -> ""
        }
        val subTitleText = when (val subTitle = subTitle) {
            is Text.StringText -> subTitle.value
            is Text.ResourceText -> context.resources.getString(subTitle.resId)
            is Text.EmptyText -> ""
        }
        val ctaText = when (val ctaText = ctaText) {
            is Text.StringText -> ctaText.value
            is Text.ResourceText -> context.resources.getString(ctaText.resId)
            is Text.EmptyText -> ""
        }
        // Single-line puts the bold title and the subtitle into footerView with a space between
        // them; for example, title "Failed" and subtitle "Retry later" show as "Failed Retry
        // later" with only "Failed" bold, and an empty subtitle leaves a trailing space.
        when (format) {
            MessageFormat.SINGLELINE -> {
                val titleBuilder = SpannableStringBuilder()
                val titleStart = titleBuilder.length
                titleBuilder.append(titleText)
                titleBuilder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    titleStart,
                    titleBuilder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                )
                titleBuilder.append(" $subTitleText")
                // The title and subtitle views are hidden and also emptied, so stale text from an
                // earlier multi-line render is not read back by the announcement in applyMessage.
                nonnullBinding.subtitleView.visibility = View.GONE
                nonnullBinding.subtitleView.text = ""
                nonnullBinding.titleView.visibility = View.GONE
                nonnullBinding.titleView.text = ""
                nonnullBinding.footerView.text = titleBuilder
            }
            // Multi-line shows the bold title in footerView, the subtitle in subtitleView and the
            // call-to-action, if any, in titleView.
            MessageFormat.MULTILINE -> {
                val titleBuilder = SpannableStringBuilder()
                val titleStart = titleBuilder.length
                titleBuilder.append(titleText)
                titleBuilder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    titleStart,
                    titleBuilder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                )
                nonnullBinding.subtitleView.visibility = View.VISIBLE
                nonnullBinding.subtitleView.text = subTitleText
                nonnullBinding.footerView.text = titleBuilder
                // A call-to-action that is empty or only whitespace hides titleView instead of
                // showing a blank underlined line.
                if (ctaText.isBlank()) {
                    nonnullBinding.titleView.visibility = View.GONE
                    nonnullBinding.titleView.text = ""
                } else {
                    nonnullBinding.titleView.visibility = View.VISIBLE
                    val ctaBuilder = SpannableStringBuilder()
                    // Both spans start at 0 because the builder is empty, so the whole
                    // call-to-action text is both underlined and bold.
                    val boldStart = ctaBuilder.length
                    val underlineStart = ctaBuilder.length
                    ctaBuilder.append(ctaText)
                    ctaBuilder.setSpan(
                        UnderlineSpan(),
                        underlineStart,
                        ctaBuilder.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                    ctaBuilder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        boldStart,
                        ctaBuilder.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                    nonnullBinding.titleView.text = ctaBuilder
                }
            }
        }
    }

    /**
     * Each setter only stores its value, and it redraws only when shouldUpdateOnSingleChange is
     * set.
     */
    private fun setCtaText(ctaText: Text) {
        this.ctaText = ctaText
        if (shouldUpdateOnSingleChange) {
            renderContent()
        }
    }

    private fun setFormat(format: MessageFormat) {
        this.format = format
        if (shouldUpdateOnSingleChange) {
            renderContent()
        }
    }

    /**
     * This overload takes the enum and restyles through setStyle(context), not renderContent,
     * because style changes only colours and the icon.
     */
    private fun setStyle(style: MessageStyles) {
        this.style = style
        if (shouldUpdateOnSingleChange) {
            val context = context
            if (context != null) {
                setStyle(context)
            }
        }
    }

    private fun setSubTitle(subTitle: Text) {
        this.subTitle = subTitle
        if (shouldUpdateOnSingleChange) {
            renderContent()
        }
    }

    private fun setTitle(title: Text) {
        this.title = title
        if (shouldUpdateOnSingleChange) {
            renderContent()
        }
    }

    /**
     * Copies every field from the builder, then always renders and styles once more, so the result
     * is right whatever shouldUpdateOnSingleChange is; when that flag is true, the setters first
     * cause four extra renders and one extra style pass.
     */
    fun applyMessage(messageBuilder: MessageBuilder2) {
        setTitle(messageBuilder.title)
        setSubTitle(messageBuilder.subTitle)
        setCtaText(messageBuilder.ctaText)
        setStyle(messageBuilder.style)
        setFormat(messageBuilder.format)
        renderContent()
        setStyle(context)
        // Reads back the rendered text instead of the builder's, so in single-line format, where
        // subtitleView was emptied, the announcement is the combined line followed by ", ".
        if (messageBuilder.readOnDisplay) {
            announceForAccessibility("${nonnullBinding.footerView.text}, ${nonnullBinding.subtitleView.text}")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the same inflated binding, so the views built at construction are reused after
        // a reattach.
        binding = inflatedBinding
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding = null
    }

    private fun setStyle(context: Context) {

        // Each branch gives a list of three resource ids, namely text colour, background colour
        // and icon, destructured in that order.
        val (textColor, bgColor, drawable) = when (style) {
            MessageStyles.ERROR -> listOf(ColorResources.errorText, ColorResources.errorBackground, DrawableResources.errorIcon)
            MessageStyles.WARNING -> listOf(ColorResources.warningText, ColorResources.warningBackground, DrawableResources.warningIcon)
            MessageStyles.SUCCESS -> listOf(ColorResources.successText, ColorResources.successBackground, DrawableResources.successIcon)
            MessageStyles.INFO -> listOf(ColorResources.infoText, ColorResources.infoBackground, DrawableResources.infoIcon)
        }
        nonnullBinding.contentLayout.setBackgroundColor(ContextCompat.getColor(context, bgColor))
        nonnullBinding.footerView.setTextColor(ContextCompat.getColor(context, textColor))
        nonnullBinding.subtitleView.setTextColor(ContextCompat.getColor(context, textColor))
        nonnullBinding.titleView.setTextColor(ContextCompat.getColor(context, textColor))
        nonnullBinding.imageView.setImageDrawable(ContextCompat.getDrawable(context, drawable))
        // SRC_IN keeps the icon's shape but paints it in the text colour.
        nonnullBinding.imageView.setColorFilter(ContextCompat.getColor(context, textColor), PorterDuff.Mode.SRC_IN)

        // The corner size of 20f is in pixels and is not scaled by screen density.
        val shapeAppearanceModel = ShapeAppearanceModel()
            .toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, 20.0f)
            .build()

        val shapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        shapeDrawable.fillColor = ContextCompat.getColorStateList(context, bgColor)
        // This rounded shape, filled with the same background colour, replaces the plain colour
        // set on contentLayout above.
        ViewCompat.setBackground(nonnullBinding.contentLayout, shapeDrawable)
    }
}
