/*
 * Renders one chat content card inside a RecyclerView row. Each bind call resets the recycled
 * views, sets the card's text and button, and applies the default primary styling. It then applies
 * optional ContentCardStyle overrides for image corners, background, border padding and fonts.
 * Because those overrides run last, they win over the defaults. A tap on the card first notifies
 * the optional callback and then tries to open the card's link.
 */
package co.lorbemex.android.ui.adapters.viewholders

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.lorbemex.android.commons.domain.chat.ContentCard
import co.lorbemex.android.commons.extensions.loadRemoteImage
import co.lorbemex.android.modulemanager.common.ui.domain.ContentCardStyle
import co.lorbemex.android.modulemanager.common.ui.domain.FontStyle
import co.lorbemex.android.modulemanager.entrypoints.log.Logger
import co.lorbemex.android.ui.R
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.DesignUtil
import co.lorbemex.android.ui.util.StyleUtil

import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily

class ContentCardViewHolder(
    itemView: View,
    private val contentCardStyle: ContentCardStyle?,
    private val ujetStyle: UjetStyle
) : RecyclerView.ViewHolder(itemView) {

    private val cardLayout: View = itemView.findViewById(R.id.card_layout)
    private val image: ShapeableImageView = itemView.findViewById(R.id.image)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    private val messageBody: TextView = itemView.findViewById(R.id.message_body)
    private val actionButton: FancyButton = itemView.findViewById(R.id.action_button)

    interface CardClickedCallback {
        fun onCardClicked(contentCard: ContentCard)
    }

    private fun applyCustomStyles(context: Context, card: ContentCard) {
        // The radius string is parsed as a float and then truncated, so "12.5" becomes 12 dp
        // before conversion to pixels. A null or non-numeric value falls back to 16.
        val dpToPixelCorner = ujetStyle.dpToPx(contentCardStyle?.cornerRadius?.toFloatOrNull()?.toInt() ?: 16)

        //Set corner radius
        image.setShapeAppearanceModel(
            image.shapeAppearanceModel.toBuilder()
            .setTopLeftCorner(CornerFamily.ROUNDED, dpToPixelCorner)
            .setTopRightCorner(CornerFamily.ROUNDED, dpToPixelCorner)
            .build())

        //Set image
        image.loadRemoteImage(card.image) {
            // bind sets the image back to VISIBLE, so a recycled holder whose image was hidden
            // here shows it again for the next card.
            image.visibility = View.GONE
        }

        //Set background color
        val backgroundColor = contentCardStyle?.backgroundColor
        var cardBackgroundColorResId = StyleUtil.getColorResIdByName(context, backgroundColor)
        // A result of 0 is treated as no matching color name, so the theme default is chosen
        // according to dark mode.
        if (cardBackgroundColorResId == 0) {
            cardBackgroundColorResId = if (ujetStyle.isDarkModeEnabled) {
                R.color.ujet_content_card_background_color_dark
            } else {
                R.color.ujet_content_card_background_color
            }
        }

        //Set card corner radius and border
        val cornerRadius = contentCardStyle?.cornerRadius ?: "16"
        val cssBorder = contentCardStyle?.border
        StyleUtil.updateBackgroundStyle(cardLayout, cardBackgroundColorResId, cornerRadius, cssBorder)

        //Set padding for border so it doesn't overlap content
        val borderColor = contentCardStyle?.border?.color
        // Padding is added only when the border color resolves to a resource. For example, a width
        // of 2 gives 2 dp on each side, and the bottom gets 2 dp plus 16 dp.
        if (StyleUtil.getColorResIdByName(context, borderColor) != 0) {
            val width: Float = contentCardStyle?.border?.width?.toFloat() ?: 0f
            val dpToPixelWidth = ujetStyle.dpToPx(width).toInt()
            cardLayout.setPaddingRelative(
                dpToPixelWidth,
                dpToPixelWidth,
                dpToPixelWidth,
                dpToPixelWidth + ujetStyle.dpToPx(16f).toInt()
            )
        }

        //Set font style, if elements not overridden in title/subtitle/body
        val baseFont = contentCardStyle?.font
        StyleUtil.updateFontStyle(
            context,
            title,
            baseFont?.style,
            baseFont?.family,
            baseFont?.size,
            baseFont?.colorReference
        )

        //Set Title
        val titleStyle = contentCardStyle?.title?.font?.style ?: baseFont?.style
            ?: FontStyle.Style.BOLD.value
        val titleFamily = contentCardStyle?.title?.font?.family ?: baseFont?.family
        val titleSize = contentCardStyle?.title?.font?.size ?: baseFont?.size
        val titleColorReference = contentCardStyle?.title?.font?.colorReference ?: baseFont?.colorReference
        // Each title property takes the title font's value first, then the base font's. The style
        // alone falls back further to bold.
        StyleUtil.updateFontStyle(
            context,
            title,
            titleStyle,
            titleFamily,
            titleSize,
            titleColorReference
        )

        //Set Subtitle
        val subtitleStyle = contentCardStyle?.subtitle?.font?.style ?: baseFont?.style
            ?: FontStyle.Style.BOLD.value
        val subtitleFamily = contentCardStyle?.subtitle?.font?.family ?: baseFont?.family
        val subtitleSize = contentCardStyle?.subtitle?.font?.size ?: baseFont?.size
        val subtitleColorReference = contentCardStyle?.subtitle?.font?.colorReference ?: baseFont?.colorReference
        // The subtitle uses the same precedence as the title, including the bold default style.
        StyleUtil.updateFontStyle(
            context,
            subtitle,
            subtitleStyle,
            subtitleFamily,
            subtitleSize,
            subtitleColorReference
        )

        //Set Body
        val bodyStyle = contentCardStyle?.body?.font?.style ?: baseFont?.style
        // Unlike the title and subtitle, the body has no bold fallback, so its style stays null
        // when neither font sets one.
        val bodyFamily = contentCardStyle?.body?.font?.family ?: baseFont?.family
        val bodySize = contentCardStyle?.body?.font?.size ?: baseFont?.size
        val bodyColorReference = contentCardStyle?.body?.font?.colorReference ?: baseFont?.colorReference
        StyleUtil.updateFontStyle(
            context,
            messageBody,
            bodyStyle,
            bodyFamily,
            bodySize,
            bodyColorReference
        )
    }

    /**
     * Every mutable view property is set on each call, because the holder may have shown a
     * different card before. applyCustomStyles must run after the UjetViewStyler calls so its
     * overrides are not overwritten.
     */
    fun bind(context: Context, contentCard: ContentCard, callback: CardClickedCallback?) {
        image.visibility = View.VISIBLE
        title.text = contentCard.title
        subtitle.text = contentCard.subtitle
        messageBody.text = contentCard.body

        val button = contentCard.button
        if (button != null) {
            actionButton.visibility = View.VISIBLE
            actionButton.setText(button)
        } else {
            actionButton.visibility = View.GONE
        }

        UjetViewStyler.stylePrimaryText(ujetStyle, title)
        UjetViewStyler.stylePrimaryText(ujetStyle, subtitle)
        UjetViewStyler.stylePrimaryText(ujetStyle, messageBody)
        UjetViewStyler.stylePrimaryButton(ujetStyle, actionButton)
        actionButton.setCustomTypeFace(ujetStyle.typeFace)
        // New params are built on every bind, replacing whatever the layout gave the button. They
        // place it centered below the message body with an 8 dp top margin.
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(
                RelativeLayout.BELOW,
                R.id.message_body
            )
            addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            topMargin = DesignUtil.dpToPx(actionButton.context, 8).toInt()
        }

        actionButton.layoutParams = params
        applyCustomStyles(context, contentCard)
        // This runs after styling, so a null or blank subtitle is hidden whatever styles were
        // applied.
        subtitle.visibility = if (contentCard.subtitle.isNullOrBlank()) View.GONE else View.VISIBLE
        cardLayout.setOnClickListener {
            callback?.onCardClicked(contentCard)
            // The callback fires even when the card has no link. With no link, nothing is opened.
            contentCard.link?.let { link ->
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // If no installed app handles the link, the exception is logged as a warning
                    // and the tap does nothing further.
                    Logger.w(e, e.message)
                }
            }
        }
    }
}
